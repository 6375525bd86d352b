/*
 * Writes error-level log lines; String.valueOf prints a null message as "null".
 */
package com.vn.mimenix.base.util;

import android.util.Log;

public final class VLog {

    private VLog() {
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
