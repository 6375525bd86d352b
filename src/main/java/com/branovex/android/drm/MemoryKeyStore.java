/*
 * Keeps key set ids in one static HashMap, so every instance shares the same entries and they are
 * lost when the process ends. A repeated content id replaces its old value.
 */
package com.branovex.android.drm;

import java.util.HashMap;
import java.util.Map;

public class MemoryKeyStore implements KeyStore {

    private static final Map<String, byte[]> STORE = new HashMap<>();

    @Override
    public void add(String contentId, byte[] keySetId) {
        STORE.put(contentId, keySetId);
    }

    @Override
    public byte[] get(String contentId) {
        return STORE.get(contentId);
    }
}
