package vn.com.mimenix.cliptvsdk.callback;

import vn.com.mimenix.cliptvsdk.model.SDKAccountObject;

/**
 * Result of refreshing the access token: on code 0, account carries the new tokens.
 */
public interface SDKRefreshTokenListener {
    void onResult(int code, String message, SDKAccountObject account);
}
