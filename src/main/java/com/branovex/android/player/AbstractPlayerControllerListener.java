package com.branovex.android.player;

/**
 * Empty implementation of {@link PlayerControllerListener}; override only the callbacks you need.
 */
public abstract class AbstractPlayerControllerListener implements PlayerControllerListener {

    @Override
    public void onDestroy(PlayerController playerController) {
    }

    @Override
    public void onRelease(PlayerController playerController) {
    }
}
