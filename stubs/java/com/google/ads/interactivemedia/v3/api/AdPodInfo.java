// Stand-in for the IMA ads SDK (com.google.ads.interactivemedia.v3): the SDK is not served; the position of an ad's pod (0 pre-roll, -1 post-roll).
package com.google.ads.interactivemedia.v3.api;

public interface AdPodInfo {
    int getPodIndex();
}
