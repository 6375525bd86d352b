/*
 * Gives each PlayerListener callback it overrides an empty body. A listener can extend it and
 * override only the events it needs, such as onError or onStateChanged, instead of implementing
 * every method. Nothing here keeps state or calls other code.
 */
package com.branovex.android.player;

import com.branovex.android.player.exceptions.BranovexPlayerException;

public abstract class AbstractPlayerListener implements PlayerListener {
    @Override
    public void onError(BranovexPlayerException error) {

    }

    @Override
    public void onStateChanged(PlayerController.State state) {

    }

    @Override
    public void onSeekTo(long newPosition) {

    }

    @Override
    public void onVideoSizeChanged(int width, int height, float pixelWidthHeightRatio) {

    }

    @Override
    public void onSeekRangeChanged(long start, long end) {

    }

    @Override
    public void onPlaybackPositionChanged(long current) {

    }

    @Override
    public void onDisplayChanged(DisplayInfo displayInfo, boolean canPlay) {

    }

    @Override
    public void onDurationChanged(long duration) {

    }

    @Override
    public void onPlayerModelChanged() {

    }
}
