/*
 * Every call looks up the default preferences from the Context and reads or writes one key; a
 * missing key returns the caller's default.
 */
package com.vn.mimenix.base.util;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Reads and writes single values in the app's default shared preferences.
 */
public final class SharedPrefsUtils {

    private SharedPrefsUtils() {
    }

    public static int getIntegerPreference(Context context, String key, int defaultValue) {
        // A key stored under another type makes getInt throw ClassCastException.
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(key, defaultValue);
    }

    public static void setIntegerPreference(Context context, String key, int value) {
        // apply changes memory at once and saves to disk in the background.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(key, value).apply();
    }

    public static boolean getBooleanPreference(Context context, String key, boolean defaultValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, defaultValue);
    }

    public static void setBooleanPreference(Context context, String key, boolean value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, value).apply();
    }
}
