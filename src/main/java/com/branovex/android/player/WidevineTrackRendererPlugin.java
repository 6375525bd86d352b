package com.branovex.android.player;

/**
 * Renderer plugin for Widevine protected audio and video.
 */
public class WidevineTrackRendererPlugin implements TrackRendererPlugin {
    @Override
    public TrackRendererBuilder create() {
        return new WidevineTrackRendererBuilder();
    }
}
