package vn.com.mimenix.cliptvsdk.callback;

import vn.com.mimenix.cliptvsdk.model.SDKAccountObject;

/**
 * Result of the SDK's own login screen: on code 0, account is the signed-in account.
 */
public interface SDKLoginListener {
    void onResult(int code, String message, SDKAccountObject account);
}
