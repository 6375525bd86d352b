package vn.com.mimenix.cliptvsdk.callback;

import vn.com.mimenix.cliptvsdk.model.SDKAccountObject;

/**
 * Result of confirming a login OTP: on code 0, account is the signed-in account, otherwise null.
 */
public interface SDKConfirmLoginListener {
    void onResult(int code, String message, SDKAccountObject account);
}
