/*
 * Wraps a SharedPreferences instance given at construction and exposes the access-token preference
 * key as a static string.
 */
package com.mimenix.cliptv.data.local;

import android.content.SharedPreferences;

public class SharedPrefsHelper {

    private SharedPreferences mSharedPreferences;

    public static String PREF_KEY_ACCESS_TOKEN = "access-token";

    public SharedPrefsHelper(SharedPreferences sharedPreferences) {
        mSharedPreferences = sharedPreferences;
    }
}
