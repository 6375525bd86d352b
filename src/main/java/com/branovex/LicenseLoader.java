package com.branovex;

/**
 * Supplies the SDK licence key that is sent with every view registration.
 */
public interface LicenseLoader {

    /**
     * Returns the licence key as bytes. An exception means no licence is available, and playback is
     * stopped with the licence error.
     */
    byte[] getLicenseData() throws Exception;
}
