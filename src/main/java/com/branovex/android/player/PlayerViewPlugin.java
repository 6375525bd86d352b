package com.branovex.android.player;

/**
 * Can be registered with the SDK and will be called with
 * each {@link PlayerView} you create.
 *
 * @hide
 */
public interface PlayerViewPlugin {

    /**
     * Called once for each PlayerView; returning null adds no component.
     */
    PlayerViewComponent create();

    /**
     * @hide
     */
    interface PlayerViewComponent {
        /**
         * Used for duplicate detection and getComponent lookup; a null id is never deduplicated.
         */
        Class id();

        void onPlayerControllerConnected(IPlayerView playerView);

        void onPlayerControllerDisconnected(IPlayerView playerView);
    }
}
