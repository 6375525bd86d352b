// Stand-in for the IMA ads SDK (com.google.ads.interactivemedia.v3): the SDK is not served; the description of one ad.
package com.google.ads.interactivemedia.v3.api;

public interface Ad {
    String getAdId();

    String getTitle();

    double getDuration();

    AdPodInfo getAdPodInfo();
}
