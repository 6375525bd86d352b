package vn.com.mimenix.cliptvsdk.callback;

/**
 * Result of a phone number change step.
 */
public interface SDKChangePhoneListener {
    void onResult(boolean success, String message);
}
