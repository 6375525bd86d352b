package vn.com.mimenix.cliptvsdk.callback;

/**
 * Result of sending the login OTP to a phone number: code 0 means the OTP was sent.
 */
public interface SDKLoginByPhoneListener {
    void onResult(int code, String message);
}
