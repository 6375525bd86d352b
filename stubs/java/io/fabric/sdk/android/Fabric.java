// Stand-in for Fabric (io.fabric.sdk.android): the crash-reporting service's client is not served; nothing is sent.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    public static Fabric with(Context context, Kit... kits) {
        return new Fabric();
    }
}
