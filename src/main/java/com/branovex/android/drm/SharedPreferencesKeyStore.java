/*
 * Persists key set ids in a private SharedPreferences file, named branovex.offline.keys by
 * default. Each byte array is stored as a Base64 string under its content id.
 */
package com.branovex.android.drm;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

public class SharedPreferencesKeyStore implements KeyStore {
    protected final SharedPreferences store;

    public SharedPreferencesKeyStore(Context context) {
        this(context, "branovex.offline.keys");
    }

    public SharedPreferencesKeyStore(Context context, String name) {
        this(context.getSharedPreferences(name, Context.MODE_PRIVATE));
    }

    public SharedPreferencesKeyStore(SharedPreferences prefs) {
        this.store = prefs;
    }

    @Override
    public void add(String contentId, byte[] keySetId) {
        // apply writes to disk in the background but updates the in-memory copy at once, so get
        // sees the new value right away.
        store.edit()
                .putString(contentId, Base64.encodeToString(keySetId, Base64.NO_WRAP))
                .apply();
    }

    @Override
    public byte[] get(String contentId) {
        String value = store.getString(contentId, null);
        // Null when the content id was never added.
        return value != null ? Base64.decode(value, Base64.NO_WRAP) : null;
    }

}
