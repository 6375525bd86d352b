/*
 * Encodes a string's bytes as URL-safe Base64, giving an empty string for null or empty input.
 */
package com.mimenix.cliptv.player.util;

import android.util.Base64;

public class StringUtil {

    public static String getBase64(String key) {
        if (key != null && key.length() != 0) {
            return Base64.encodeToString(key.getBytes(), Base64.URL_SAFE);
        }
        return "";
    }
}
