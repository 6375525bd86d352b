package com.branovex.android.adverts;

public interface AdInterface {

    /**
     * AdController calls these in registration order, and calls onAdCompleted before the content
     * view returns.
     */
    interface Listener {
        /**
         * Called when an ad starts playback.
         */
        void onAdStarted(Ad ad);

        /**
         * Called when the playback position inside an ad changes.
         */
        void onAdPlaybackPositionChanged(long posnMs);

        /**
         * Called when the current ad completes playback, which leads to the content view showing up again.
         */
        void onAdCompleted();
    }
}
