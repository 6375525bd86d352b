/*
 * Groups the context, DbHelper and SharedPrefsHelper handed to its constructor, storing each in a
 * private field so one object carries all three.
 */
package com.mimenix.cliptv.data.local;

import android.content.Context;

/**
 * Handles app data.
 */
public class DataManager {

    private Context mContext;
    private SharedPrefsHelper mSharedPrefsHelper;
    private DbHelper mDbHelper;

    public DataManager(Context context, DbHelper dbHooks, SharedPrefsHelper storeSharedPrefsHooks) {
        mContext = context;
        mDbHelper = dbHooks;
        mSharedPrefsHelper = storeSharedPrefsHooks;

    }
}
