package com.branovex.android.player;

import com.branovex.android.player.models.VideoTrackQuality;
import com.google.android.exoplayer2.Format;

/**
 * A listener to events that occur during playback of streams.
 */
public interface StreamingEventListener {

    /**
     * Called when the active audio format changes.
     *
     * @param format       the format of the active stream
     * @param trigger      what triggered the change
     * @param trackElapsed the elapsed track time
     */
    void onAudioFormatChange(Format format, int trigger, long trackElapsed);

    /**
     * Called when the active video format changes.
     *
     * @param format       the format of the active stream
     * @param trigger      what triggered the change
     * @param trackElapsed the elapsed track time
     * @param quality      the quality of the video track
     */
    void onVideoFormatChange(Format format, int trigger, long trackElapsed, VideoTrackQuality quality);

    /**
     * onLoadStarted and onLoadCompleted share their first seven arguments; completion adds
     * the elapsed realtime and the load duration.
     */
    void onLoadStarted(int sourceId, long length, int dataType, int trackSelectionReason, Format trackFormat,
                       long mediaStartTimeMs, long mediaEndTimeMs);

    void onLoadCompleted(int sourceId, long bytesLoaded, int dataType, int trackSelectionReason, Format trackFormat,
                         long mediaStartTimeMs, long mediaEndTimeMs, long elapsedRealtimeMs, long loadDurationMs);

    /**
     * A cancelled load reports only its source id and byte count.
     */
    void onLoadCanceled(int sourceId, long bytesLoaded);

    /**
     * Carries the track type and media time range, without format or selection reason.
     */
    void onUpstreamDiscarded(int trackType, long mediaStartTimeMs, long mediaEndTimeMs);

}
