// Stand-in for Stetho (com.facebook.stetho): the debugging bridge is not served; nothing is started.
package com.facebook.stetho;

import android.content.Context;

public class Stetho {

    public static void initializeWithDefaults(Context context) {
    }
}
