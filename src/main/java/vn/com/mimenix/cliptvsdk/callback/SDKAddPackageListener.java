package vn.com.mimenix.cliptvsdk.callback;

/**
 * Result of paying for a package with a scratch card; data is the server's answer.
 */
public interface SDKAddPackageListener {
    void onResult(int code, String message, String data);
}
