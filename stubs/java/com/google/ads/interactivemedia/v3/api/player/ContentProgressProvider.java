// Stand-in for the IMA ads SDK (com.google.ads.interactivemedia.v3): the SDK is not served; gives the content position, so ads can be placed.
package com.google.ads.interactivemedia.v3.api.player;

public interface ContentProgressProvider {
    VideoProgressUpdate getContentProgress();
}
