/*
 * Contract for saving and looking up a key set id by content id.
 */
package com.branovex.android.drm;

public interface KeyStore {
    void add(String contentId, byte[] keySetId);

    byte[] get(String contentId);
}
