package com.vn.mimenix.base.util;

import android.content.Context;
import android.content.pm.PackageInfo;

/**
 * Version of an installed package. Neither method throws: a package that is not installed gives
 * -1 and "".
 */
public final class PakageUtil {

    private PakageUtil() {
    }

    public static int getVersionCode(Context context, String packageName) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            return info.versionCode;
        } catch (Exception e) {
            return -1;
        }
    }

    public static String getVersionName(Context context, String packageName) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            return info.versionName != null ? info.versionName : "";
        } catch (Exception e) {
            return "";
        }
    }
}
