// Replacement for ActiveAndroid (com.activeandroid): the library is not served; opens the app's SQLite database.
package com.activeandroid;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class ActiveAndroid {
    private static SQLiteOpenHelper openHelper;

    private ActiveAndroid() {
    }

    /**
     * Tables are not listed here: each model's table is created from its annotations the first
     * time the model is saved or queried (TableInfo).
     */
    public static synchronized void initialize(Configuration configuration) {
        if (openHelper != null)
            openHelper.close();
        openHelper = new SQLiteOpenHelper(configuration.getContext(), configuration.getDatabaseName(), null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public static synchronized SQLiteDatabase getDatabase() {
        if (openHelper == null)
            throw new IllegalStateException("ActiveAndroid.initialize was not called");
        return openHelper.getWritableDatabase();
    }
}
