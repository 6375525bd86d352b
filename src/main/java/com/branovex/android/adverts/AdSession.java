package com.branovex.android.adverts;

public interface AdSession {
    interface Listener {

        /**
         * Called when we need to switch to the Ad overlay.
         */
        void onContentPauseRequested(Ad ad);

        /**
         * Called when the overlay can be removed.
         */
        void onContentResumeRequested();

        /**
         * Called when the internal Ad player updates its playback position
         */
        void onAdSetPlaybackPosition(long timeMs);
    }

    /**
     * Requests ads.
     */
    boolean requestAds(AdRequest adRequestOptions);

    /**
     * Adds a listener for ad events.
     */
    void addListener(Listener listener);

    /**
     * Returns {@code true} if this session is loaded and ready to serve Ads.
     *
     * @return {@code true} if ready to serve ads.
     */
    boolean isLoaded();

    /**
     * AdSessionProxy forwards each lifecycle call to every wrapped session, not only the active
     * one.
     */
    void lifecyclePause();

    void lifecycleStop();

    void lifecycleResume();
}
