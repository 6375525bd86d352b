/*
 * Keeps the Activity passed to its constructor in mActivity.
 */
package com.mimenix.cliptv.inject.module;

import android.app.Activity;

public class ActivityModule {

    private Activity mActivity;

    public ActivityModule(Activity mActivity) {
        this.mActivity = mActivity;
    }
}
