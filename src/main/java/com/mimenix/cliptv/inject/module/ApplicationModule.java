/*
 * Hands out one Application as both Application and Context, and opens the private
 * shared-preferences file named cliptv-prefs through it.
 */
package com.mimenix.cliptv.inject.module;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

public class ApplicationModule {

    private final Application mApplication;

    public ApplicationModule(Application application) {
        mApplication = application;
    }

    Context provideContext() {
        return mApplication;
    }

    Application provideApplication() {
        return mApplication;
    }

    /**
     * MODE_PRIVATE limits the file to this app.
     */
    SharedPreferences provideSharedPrefs() {
        return mApplication.getSharedPreferences("cliptv-prefs", Context.MODE_PRIVATE);
    }
}
