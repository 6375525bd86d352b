// Stand-in for the IMA ads SDK (com.google.ads.interactivemedia.v3): the SDK is not served; never handed out, because the stand-in loader serves no ads.
package com.google.ads.interactivemedia.v3.api;

import java.util.ArrayList;
import java.util.List;

public class AdsManager {
    private final List<AdErrorEvent.AdErrorListener> errorListeners = new ArrayList<>();
    private final List<AdEvent.AdEventListener> eventListeners = new ArrayList<>();

    AdsManager() {
    }

    public void init() {
    }

    public void start() {
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
        errorListeners.clear();
        eventListeners.clear();
    }

    /**
     * No ad is ever playing.
     */
    public Ad getCurrentAd() {
        return null;
    }

    public void addAdErrorListener(AdErrorEvent.AdErrorListener listener) {
        errorListeners.add(listener);
    }

    public void addAdEventListener(AdEvent.AdEventListener listener) {
        eventListeners.add(listener);
    }
}
