package com.branovex;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Reads the licence key from the application's manifest, from the meta-data entry named
 * {@link #META_DATA_KEY}.
 */
public class ManifestLicenseLoader implements LicenseLoader {

    /**
     * Name of the application meta-data entry that holds the licence key.
     */
    public static final String META_DATA_KEY = "com.branovex.license";

    private final Context context;

    public ManifestLicenseLoader(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Throws when the manifest has no licence entry or the entry is empty.
     */
    @Override
    public byte[] getLicenseData() throws Exception {
        final ApplicationInfo info = context.getPackageManager()
                .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        final Bundle metaData = info.metaData;
        final String license = metaData == null ? null : metaData.getString(META_DATA_KEY);
        if (license == null || license.isEmpty()) {
            throw new IllegalStateException("No licence found in the application manifest (meta-data "
                    + META_DATA_KEY + ")");
        }
        return license.getBytes("UTF-8");
    }
}
