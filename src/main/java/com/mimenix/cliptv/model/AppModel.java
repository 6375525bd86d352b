package com.mimenix.cliptv.model;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

/**
 * An app installed on the device. The label and icon are read from the PackageManager by
 * loadLabel; until then getLabel and getIcon return null.
 */
public class AppModel {

    private final ApplicationInfo mInfo;
    private String mAppLabel;
    private Drawable mIcon;

    public AppModel(Context context, ApplicationInfo info) {
        mInfo = info;
    }

    public void loadLabel(Context context) {
        PackageManager pm = context.getPackageManager();
        CharSequence label = mInfo.loadLabel(pm);
        // An app without a label is shown by its package name.
        mAppLabel = label != null ? label.toString() : mInfo.packageName;
        mIcon = mInfo.loadIcon(pm);
    }

    public String getLabel() {
        return mAppLabel;
    }

    public Drawable getIcon() {
        return mIcon;
    }

    public String getApplicationPackageName() {
        return mInfo.packageName;
    }
}
