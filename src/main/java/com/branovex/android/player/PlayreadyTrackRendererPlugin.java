package com.branovex.android.player;

/**
 * Renderer plugin for PlayReady protected audio and video.
 */
public class PlayreadyTrackRendererPlugin implements TrackRendererPlugin {
    @Override
    public TrackRendererBuilder create() {
        return new PlayreadyTrackRendererBuilder();
    }
}
