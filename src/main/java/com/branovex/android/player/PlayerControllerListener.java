package com.branovex.android.player;

/**
 * Notified about the lifecycle of a {@link PlayerController}.
 */
public interface PlayerControllerListener {

    /**
     * Called when the controller is destroyed.
     */
    void onDestroy(PlayerController playerController);

    /**
     * Called when the controller releases its player.
     */
    void onRelease(PlayerController playerController);
}
