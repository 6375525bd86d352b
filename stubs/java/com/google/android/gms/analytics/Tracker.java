// Stand-in for Google Play services analytics (com.google.android.gms.analytics): the analytics service's client is not served; hits are dropped.
package com.google.android.gms.analytics;

import java.util.Map;

public class Tracker {

    public void send(Map<String, String> params) {
    }
}
