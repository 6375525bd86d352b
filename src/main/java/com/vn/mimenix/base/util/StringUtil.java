package com.vn.mimenix.base.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

public final class StringUtil {

    private StringUtil() {
    }

    /**
     * Base64 of the UTF-8 bytes, on one line (NO_WRAP).
     */
    public static String getBase64(String text) {
        return getBase64(text, Base64.NO_WRAP);
    }

    /**
     * Base64 of the UTF-8 bytes with the given android.util.Base64 flags; "" for null.
     */
    public static String getBase64(String text, int flags) {
        if (text == null) {
            return "";
        }
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), flags);
    }
}
