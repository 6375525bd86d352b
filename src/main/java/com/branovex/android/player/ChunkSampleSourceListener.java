/*
 * Translates ExoPlayer media source load events into the player's own listener events and error
 * reports. Each load callback first maps the event's track type to a source id through
 * convertTrackTypeToSourceId and forwards only video, audio and text loads, dropping every other
 * type. Format changes go to the PlayerController instead; a muxed format arriving with the
 * default track type is first reduced to its video codecs by deriveVideoFormat. Load errors become
 * warning-level download errors unless the IOException is a ConnectivityRegainedException.
 */
package com.branovex.android.player;

import android.util.Pair;

import com.branovex.android.network.ConnectivityRegainedException;
import com.branovex.android.player.exceptions.BranovexPlayerException;
import com.branovex.android.player.exceptions.DownloadException;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.source.LoadEventInfo;
import com.google.android.exoplayer2.source.MediaLoadData;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.MediaSourceEventListener;
import com.google.android.exoplayer2.util.MimeTypes;

import java.io.IOException;

class ChunkSampleSourceListener implements MediaSourceEventListener {

    /**
     * Supplies the listener set that receives every forwarded event, and also handles the audio
     * and video format changes.
     */
    private final PlayerController playerController;

    ChunkSampleSourceListener(PlayerController playerController) {
        this.playerController = playerController;
    }

    @Override
    public void onLoadStarted(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId,
                              LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {
        Pair<Boolean, Integer> sourceInfo = convertTrackTypeToSourceId(mediaLoadData.trackType);
        if (sourceInfo.first) {
            // Reports the requested length from the DataSpec, which can be C.LENGTH_UNSET when the
            // size is not known up front, together with the chunk's media time range.
            playerController.getPlayerListeners().fireDownloadStarted(sourceInfo.second, loadEventInfo.dataSpec.length, mediaLoadData.dataType, mediaLoadData.trackSelectionReason, mediaLoadData.trackFormat,
                    mediaLoadData.mediaStartTimeMs, mediaLoadData.mediaEndTimeMs);
        }
    }

    @Override
    public void onLoadCompleted(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId,
                                LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {
        Pair<Boolean, Integer> sourceInfo = convertTrackTypeToSourceId(mediaLoadData.trackType);
        if (sourceInfo.first) {
            // Unlike the start event, this passes the bytes actually loaded plus the load's
            // timing, so a consumer can derive throughput, e.g. 500000 bytes over 250 ms.
            playerController.getPlayerListeners().fireDownloadCompleted(sourceInfo.second, loadEventInfo.bytesLoaded, mediaLoadData.dataType, mediaLoadData.trackSelectionReason, mediaLoadData.trackFormat,
                    mediaLoadData.mediaStartTimeMs, mediaLoadData.mediaEndTimeMs, loadEventInfo.elapsedRealtimeMs,
                    loadEventInfo.loadDurationMs);
        }
    }

    @Override
    public void onLoadCanceled(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId,
                               LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {
        Pair<Boolean, Integer> sourceInfo = convertTrackTypeToSourceId(mediaLoadData.trackType);
        if (sourceInfo.first) {
            // Only the source id and the bytes loaded before cancelling are forwarded; format and
            // time range are dropped.
            playerController.getPlayerListeners().fireDownloadCanceled(sourceInfo.second, loadEventInfo.bytesLoaded);
        }
    }

    @Override
    public void onUpstreamDiscarded(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId, MediaLoadData mediaLoadData) {
        Pair<Boolean, Integer> sourceInfo = convertTrackTypeToSourceId(mediaLoadData.trackType);
        if (sourceInfo.first) {
            // Only the discarded media time range is forwarded.
            playerController.getPlayerListeners().fireUpstreamDiscarded(sourceInfo.second, mediaLoadData.mediaStartTimeMs, mediaLoadData.mediaEndTimeMs);
        }
    }

    @Override
    public void onDownstreamFormatChanged(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId, MediaLoadData mediaLoadData) {
        final Format trackFormat = mediaLoadData.trackFormat;
        final int trackSelectionReason = mediaLoadData.trackSelectionReason;
        final long mediaTimeMs = mediaLoadData.mediaStartTimeMs;
        // Track types other than the three cases are ignored, and unlike the load callbacks this
        // switch does not use convertTrackTypeToSourceId, so text format changes are not reported.
        switch (mediaLoadData.trackType) {
            // The default type covers a muxed stream; its format may be null, hence the check, and
            // it is reduced to a video-only format before reaching the video handler. The audio
            // and video cases pass the format on without such a check.
            case C.TRACK_TYPE_DEFAULT:
                if(trackFormat != null) {
                    playerController.videoFormatChange(deriveVideoFormat(trackFormat), trackSelectionReason, mediaTimeMs);
                }
                break;
            case C.TRACK_TYPE_AUDIO:
                playerController.audioFormatChange(trackFormat, trackSelectionReason, mediaTimeMs);
                break;
            case C.TRACK_TYPE_VIDEO:
                playerController.videoFormatChange(trackFormat, trackSelectionReason, mediaTimeMs);
                break;
        }
    }

    @Override
    public void onLoadError(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId, LoadEventInfo loadEventInfo,
                            MediaLoadData mediaLoadData, IOException error, boolean wasCanceled) {
        // Errors of this type are skipped entirely, so no error event reaches the listeners.
        if (!(error instanceof ConnectivityRegainedException)) {
            Pair<Boolean, Integer> sourceInfo = convertTrackTypeToSourceId(mediaLoadData.trackType);
            if (sourceInfo.first) {
                // The source id travels inside the DownloadException, and the message prefix comes
                // from trackTypeToString of that id, e.g. id 1 for an audio load.
                DownloadException exception = new DownloadException(sourceInfo.second, error);

                BranovexPlayerException branovexPlayerException = new BranovexPlayerException(
                        BranovexPlayerException.SEVERITY_WARNING, BranovexPlayerException.TYPE_DOWNLOAD_ERROR,
                        PlayerController.trackTypeToString(sourceInfo.second) + " download error: ", exception);
                playerController.getPlayerListeners().fireError(
                        branovexPlayerException);
            }
        }
    }

    // Maps the ExoPlayer track type to the source id: video 0, audio 1, text 2
    private Pair<Boolean, Integer> convertTrackTypeToSourceId(int trackType) {
        // Each call builds a new Pair; the boolean says whether the type is forwarded, and -1 only
        // ever comes paired with false.
        switch (trackType) {
            case C.TRACK_TYPE_VIDEO:
                return new Pair<Boolean, Integer>(true, 0);
            case C.TRACK_TYPE_AUDIO:
                return new Pair<Boolean, Integer>(true, 1);
            case C.TRACK_TYPE_TEXT:
                return new Pair<Boolean, Integer>(true, 2);
        }
        return new Pair<Boolean, Integer>(false, -1);
    }

    /**
     * Keeps only the video codecs of a muxed format and derives the video format with the
     * matching mime type from them.
     */
    private Format deriveVideoFormat(Format format) {
        String codecs = null;
        if(format.codecs != null){
            // The pattern splits at commas with any surrounding whitespace and also consumes
            // trailing whitespace, so "avc1.4d401f, mp4a.40.2 " yields "avc1.4d401f" and
            // "mp4a.40.2".
            String[] array = format.codecs.split("(\\s*,\\s*)|(\\s*$)");
            StringBuilder builder = new StringBuilder();
            for (String c : array) {
                // Codecs whose track type is not video are dropped; in the example only
                // "avc1.4d401f" survives, and a list with no video codec leaves an empty string.
                if(MimeTypes.getTrackTypeOfCodec(c) == C.TRACK_TYPE_VIDEO){
                    if(builder.length() > 0){
                        builder.append(",");
                    }
                    builder.append(c);
                }
            }
            codecs = builder.toString();
        }

        // Id, bitrate, input size, dimensions, frame rate and initialization and DRM data are
        // copied from the muxed format; only the mime type and codecs change. When the format had
        // no codecs, null is passed for the codecs.
        return Format.createVideoSampleFormat(format.id, MimeTypes.getMediaMimeType(codecs), codecs, format.bitrate, format.maxInputSize, format.width, format.height, format.frameRate,
                format.initializationData, format.drmInitData);
    }

}
