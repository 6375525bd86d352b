package com.mimenix.cliptv.util;

import android.app.Instrumentation;
import android.util.Log;

/**
 * Sends a key press as if it came from the remote, so focus moves the same way.
 */
public class KeyEventUtil {
    private static final String TAG = "KeyEventUtil";

    /**
     * Injects a key down and key up for keyCode. Instrumentation refuses to inject from the main
     * thread, so the press is sent from a worker thread and arrives shortly after this returns.
     */
    public static void sendKey(final int keyCode) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    new Instrumentation().sendKeyDownUpSync(keyCode);
                } catch (Exception e) {
                    // Injection fails when this app's window does not have focus.
                    Log.e(TAG, "sendKey " + keyCode + " failed: " + e);
                }
            }
        }).start();
    }
}
