/*
 * Contract for a player view: scaling mode and visibility, access to its root and video view
 * groups, the attached controller, a lifecycle delegate, and surface preparation and removal.
 */
package com.branovex.android.player;

import android.view.ViewGroup;

public interface IPlayerView {

    void setScalingMode(int scalingMode);
    int getScalingMode();
    void setVisible(boolean isVisible);

    ViewGroup getRootView();
    ViewGroup getVideoView();

    PlayerController getPlayerController();
    void setPlayerController(PlayerController playerController);

    PlayerViewLifecycleDelegate getLifecycleDelegate();

    void removeSurface();
    public void prepareSurface();
}
