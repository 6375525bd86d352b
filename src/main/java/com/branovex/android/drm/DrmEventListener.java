package com.branovex.android.drm;

/**
 * Notified on the main thread when license keys were loaded or restored.
 */
public interface DrmEventListener {
    void onLicenseKeysLoaded();
}
