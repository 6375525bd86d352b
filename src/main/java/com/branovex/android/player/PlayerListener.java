package com.branovex.android.player;

import com.branovex.android.player.exceptions.BranovexPlayerException;

public interface PlayerListener {

    /**
     * Called whenever the player model, e.g. manifest, was changed.
     */
    void onPlayerModelChanged();

    /**
     * Video size in pixels. pixelWidthHeightRatio is the width-to-height ratio of a single pixel,
     * so 720x576 at 1.42 shows about 1022 pixels wide.
     */
    void onVideoSizeChanged(int width, int height, float pixelWidthHeightRatio);

    /**
     * Called when the duration of the video changes.
     */
    void onDurationChanged(long durationMs);

    void onStateChanged(PlayerController.State state);

    /**
     * Called with the playback position.
     *
     * @param milliseconds the position of the playhead
     */
    void onPlaybackPositionChanged(long milliseconds);

    void onDisplayChanged(DisplayInfo info, boolean initial);

    /**
     * Called with the position that was seeked to.
     */
    void onSeekTo(long milliseconds);

    /**
     * Called when the seekable range changes.
     *
     * @param startTimeMs the start of the seekable range
     * @param endTimeMs the end of the seekable range
     */
    void onSeekRangeChanged(long startTimeMs, long endTimeMs);

    /**
     * Called when an error occurs.
     *
     * @param e The exception encountered.
     */
    void onError(BranovexPlayerException e);

}
