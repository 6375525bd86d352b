/*
 * Keeps the player's registered listeners in five separate lists, one per callback interface, and
 * passes each player, streaming, DRM, metadata and controller event on to them. Errors, state,
 * seek, video size and seek range events are delivered synchronously on the calling thread. Most
 * of the others are posted to the main handler. Metadata, destroy, release and connectivity events
 * are delivered directly when the caller is already on the handler's thread, and posted otherwise.
 * Error, video-size, position and format events also record values in Crashlog whether or not any
 * listener is registered.
 */
package com.branovex.android.player;

import android.os.Handler;
import android.util.Log;

import com.branovex.analytics.Crashlog;
import com.branovex.android.PlayerSDK;
import com.branovex.android.drm.DrmEventListener;
import com.branovex.android.player.exceptions.BranovexPlayerException;
import com.branovex.android.player.models.VideoTrackQuality;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.metadata.Metadata;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class PlayerListeners {

    /**
     * Log tag, used only for the warning when fireError receives a null error.
     */
    private static final String TAG = PlayerListeners.class.getSimpleName();

    /**
     * Every posted dispatch runs on this handler's looper thread, and that thread is compared with
     * the current one to choose between inline and posted delivery.
     */
    private final Handler mainHandler;

    /**
     * Copy-on-write lists let listeners be added or removed from any thread, even from inside a
     * callback, without disturbing a dispatch already running, because each loop iterates the
     * snapshot taken when it starts.
     */
    private final List<PlayerListener> playerListeners;
    private final List<StreamingEventListener> streamingEventListeners;
    private final List<DrmEventListener> drmEventListeners;
    private final List<MetadataListener> metadataListeners;
    private final List<PlayerControllerListener> playerControllerListeners;

    /**
     * Set once a connectivity-lost warning has fired and cleared by the matching
     * connectivity-gained notice. It is read and written only on the handler's thread, so no
     * locking is needed.
     */
    private boolean connectivityLostReported;

    /**
     * The handler is only stored here and is first dereferenced when an event is posted or
     * thread-checked, so a null handler fails at that point rather than at construction.
     */
    PlayerListeners(Handler mainHandler) {
        this.mainHandler = mainHandler;

        playerListeners = new CopyOnWriteArrayList<>();
        streamingEventListeners = new CopyOnWriteArrayList<>();
        drmEventListeners = new CopyOnWriteArrayList<>();
        metadataListeners = new CopyOnWriteArrayList<>();
        playerControllerListeners = new CopyOnWriteArrayList<>();
    }

    /**
     * Registers a listener at most once: one already present (by equals) is skipped, so adding it
     * twice still delivers each event once. Null is rejected here instead of failing later inside
     * a dispatch loop.
     */
    void addListener(PlayerListener listener) {
        if (listener == null) {
            throw new NullPointerException("NULL listener not permitted");
        }
        if (!playerListeners.contains(listener)) {
            playerListeners.add(listener);
        }
    }

    /**
     * Removing a listener that was never added does nothing. Null is rejected the same way as in
     * addListener.
     */
    void removeListener(PlayerListener listener) {
        if (listener == null) {
            throw new NullPointerException("NULL listener not permitted");
        }
        playerListeners.remove(listener);
    }

    /**
     * This and the following add/remove overloads apply the same null check and duplicate rule to
     * the other four lists.
     */
    void addListener(PlayerControllerListener listener) {
        if (listener == null) {
            throw new NullPointerException("NULL listener not permitted");
        }
        if (!playerControllerListeners.contains(listener)) {
            playerControllerListeners.add(listener);
        }
    }

    void removeListener(PlayerControllerListener listener) {
        if (listener == null) {
            throw new NullPointerException("NULL listener not permitted");
        }
        playerControllerListeners.remove(listener);
    }

    void addListener(StreamingEventListener listener) {
        if (listener == null) {
            throw new NullPointerException("NULL listener not permitted");
        }
        if (!streamingEventListeners.contains(listener)) {
            streamingEventListeners.add(listener);
        }
    }

    void removeListener(StreamingEventListener listener) {
        if (listener == null) {
            throw new NullPointerException("NULL listener not permitted");
        }
        streamingEventListeners.remove(listener);
    }

    void addListener(DrmEventListener listener) {
        if (listener == null) {
            throw new NullPointerException("NULL listener not permitted");
        }
        if (!drmEventListeners.contains(listener)) {
            drmEventListeners.add(listener);
        }
    }

    void removeListener(DrmEventListener listener) {
        if (listener == null) {
            throw new NullPointerException("NULL listener not permitted");
        }
        drmEventListeners.remove(listener);
    }

    void addListener(MetadataListener listener) {
        if (listener == null) {
            throw new NullPointerException("NULL listener not permitted");
        }
        if (!metadataListeners.contains(listener)) {
            metadataListeners.add(listener);
        }
    }

    void removeListener(MetadataListener listener) {
        if (listener == null) {
            throw new NullPointerException("NULL listener not permitted");
        }
        metadataListeners.remove(listener);
    }

    /**
     * The error is logged, and it is reported when the Crashlog threshold is non-negative and at
     * least the error's severity. This happens before any listener check, even with no listeners.
     * With a threshold of 2, for example, severities up to 2 are reported, while a negative
     * threshold disables reporting.
     */
    public void fireError(BranovexPlayerException error) {
        if (error != null) {
            error.log();

            if (PlayerSDK.CRASHLOG_AUTO_REPORT >= 0 && (PlayerSDK.CRASHLOG_AUTO_REPORT >= error.getSeverity())) {
                Crashlog.report(error);
            }
        }
        // A null error is neither logged nor reported and only produces a warning when a listener
        // exists. Listeners never receive null, and non-null errors reach them synchronously on
        // the caller's thread.
        if (!playerListeners.isEmpty()) {
            if (error != null) {
                for (PlayerListener listener : playerListeners) {
                    listener.onError(error);
                }
            } else {
                Log.w(TAG, "Unable to delegate NULL error");
            }
        }
    }

    /**
     * Called inline on the caller's thread, unlike the posted events further down, so listeners
     * must not block. The same holds for seek, video size and seek range.
     */
    void fireStateChanged(final PlayerController.State state) {
        if (!playerListeners.isEmpty()) {
            for (PlayerListener listener : playerListeners) {
                listener.onStateChanged(state);
            }
        }
    }

    void fireSeekTo(final long newPosition) {
        if (!playerListeners.isEmpty()) {
            for (PlayerListener listener : playerListeners) {
                listener.onSeekTo(newPosition);
            }
        }
    }

    void fireVideoSizeChanged(final int width, final int height, final float pixelWidthHeightRatio) {
        // Stored for crash context as width, "x", height (for example 1280x720) on every call,
        // before any listener check.
        Crashlog.set("CL-Playback-Video", width + "x" + height);

        if (!playerListeners.isEmpty()) {
            for (PlayerListener listener : playerListeners) {
                listener.onVideoSizeChanged(width, height, pixelWidthHeightRatio);
            }
        }
    }

    void fireSeekRangeChanged(final long startTimeMs, final long endTimeMs) {
        if (!playerListeners.isEmpty()) {
            for (PlayerListener listener : playerListeners) {
                listener.onSeekRangeChanged(startTimeMs, endTimeMs);
            }
        }
    }

    void firePlaybackPositionChanged(final long playbackPositionMs) {
        // The position is recorded for crash context on every call, even when nobody listens.
        Crashlog.set("CL-Playback-PositionMS", playbackPositionMs);

        if (!playerListeners.isEmpty()) {
            // Posting means listeners always run on the handler's thread, after this call returns.
            // The list is read only when the runnable runs, so a listener registered in between
            // still receives the event, and one removed in between does not.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    for (PlayerListener listener : playerListeners) {
                        listener.onPlaybackPositionChanged(playbackPositionMs);
                    }
                }
            });
        }
    }

    /**
     * The same post-and-read-later pattern applies here and in the duration and player-model
     * events below.
     */
    void fireDisplayChanged(final DisplayInfo displayInfo, final boolean canPlay) {
        if (!playerListeners.isEmpty()) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    for (PlayerListener listener : playerListeners) {
                        listener.onDisplayChanged(displayInfo, canPlay);
                    }
                }
            });
        }
    }

    /**
     * The value is handed on unchanged, in whatever unit the caller supplies.
     */
    void fireDurationChanged(final long durationUs) {
        if (!playerListeners.isEmpty()) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    for (PlayerListener listener : playerListeners) {
                        listener.onDurationChanged(durationUs);
                    }
                }
            });
        }
    }

    void firePlayerModelChanged() {
        if (!playerListeners.isEmpty()) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    for (PlayerListener listener : playerListeners) {
                        listener.onPlayerModelChanged();
                    }
                }
            });
        }
    }

    // Streaming events =================================================================================================

    void fireVideoFormatChanged(final Format format, final int trackSelectionReason, final long mediaTimeMs, final VideoTrackQuality videoTrackQuality) {
        // format.bitrate is read before posting, so a null format throws here on the caller's
        // thread instead of reaching listeners.
        Crashlog.set("CL-Playback-Video-Bitrate", format.bitrate);
        if (!streamingEventListeners.isEmpty()) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    for (StreamingEventListener listener : streamingEventListeners) {
                        listener.onVideoFormatChange(format, trackSelectionReason, mediaTimeMs, videoTrackQuality);
                    }
                }
            });
        }
    }

    void fireAudioFormatChanged(final Format format, final int trackSelectionReason, final long mediaTimeMs) {
        // As with video, the bitrate is recorded first, and a null format throws before anything
        // is posted.
        Crashlog.set("CL-Playback-Audio-Bitrate", format.bitrate);
        if (!streamingEventListeners.isEmpty()) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    for (StreamingEventListener listener : streamingEventListeners) {
                        listener.onAudioFormatChange(format, trackSelectionReason, mediaTimeMs);
                    }
                }
            });
        }
    }

    /**
     * Every load field is passed through untouched to onLoadCompleted on the handler's thread.
     * Nothing is recorded in Crashlog for downloads.
     */
    void fireDownloadCompleted(final int sourceId, final long bytesLoaded, final int dataType, final int trackSelectionReason, final Format format, final long mediaStartTimeMs, final long mediaEndTimeMs, final long elapsedRealtimeMs, final long loadDurationMs) {
        if (!streamingEventListeners.isEmpty()) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    for (StreamingEventListener listener : streamingEventListeners) {
                        listener.onLoadCompleted(sourceId, bytesLoaded, dataType, trackSelectionReason, format, mediaStartTimeMs, mediaEndTimeMs, elapsedRealtimeMs, loadDurationMs);
                    }
                }
            });
        }
    }

    void fireDownloadStarted(final int sourceId, final long length, final int dataType, final int trackSelectionReason, final Format format, final long mediaStartTimeMs, final long mediaEndTimeMs) {
        if (!streamingEventListeners.isEmpty()) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    for (StreamingEventListener listener : streamingEventListeners) {
                        listener.onLoadStarted(sourceId, length, dataType, trackSelectionReason, format, mediaStartTimeMs, mediaEndTimeMs);
                    }
                }
            });
        }
    }

    /**
     * The cancellation carries only the source id and the bytes loaded so far.
     */
    void fireDownloadCanceled(final int sourceId, final long bytesLoaded) {
        if (!streamingEventListeners.isEmpty()) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    for (StreamingEventListener listener : streamingEventListeners) {
                        listener.onLoadCanceled(sourceId, bytesLoaded);
                    }
                }
            });
        }
    }

    /**
     * The track type and the discarded media time range are passed through to listeners unchanged.
     */
    void fireUpstreamDiscarded(final int trackType, final long mediaStartTimeMs, final long mediaEndTimeMs) {
        if (!streamingEventListeners.isEmpty()) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    for (StreamingEventListener listener : streamingEventListeners) {
                        listener.onUpstreamDiscarded(trackType, mediaStartTimeMs, mediaEndTimeMs);
                    }
                }
            });
        }
    }

    // DRM event ===================================================

    public void fireLicenseKeysLoaded() {
        // DRM listeners are notified only through a post, even when the caller is already on the
        // handler's thread.
        if (!drmEventListeners.isEmpty()) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    for (DrmEventListener listener : drmEventListeners) {
                        listener.onLicenseKeysLoaded();
                    }
                }
            });
        }
    }

    void fireMetadata(final List<Metadata.Entry> metadata) {
        if (!metadataListeners.isEmpty()) {
            // On the handler's thread listeners are called inline, so the metadata is seen without
            // waiting in the queue. From any other thread the call is posted. The same list
            // instance is handed to every listener in both cases.
            if (mainHandler.getLooper().getThread() != Thread.currentThread()) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (MetadataListener listener : metadataListeners) {
                            listener.onMetadata(metadata);
                        }
                    }
                });
            } else {
                for (MetadataListener listener : metadataListeners) {
                    listener.onMetadata(metadata);
                }
            }
        }
    }


    /**
     * The same inline-or-post choice as fireMetadata. When this is called off the handler's
     * thread, listeners receive onDestroy only after this method has returned.
     */
    void fireOnDestroy(final PlayerController playerController) {
        if (!playerControllerListeners.isEmpty()) {
            if (mainHandler.getLooper().getThread() != Thread.currentThread()) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (PlayerControllerListener listener : playerControllerListeners) {
                            listener.onDestroy(playerController);
                        }
                    }
                });
            } else {
                for (PlayerControllerListener listener : playerControllerListeners) {
                    listener.onDestroy(playerController);
                }
            }
        }
    }

    /**
     * Mirrors fireOnDestroy. Off the handler's thread, onRelease arrives asynchronously after this
     * call.
     */
    void fireOnRelease(final PlayerController playerController) {
        if (!playerControllerListeners.isEmpty()) {
            if (mainHandler.getLooper().getThread() != Thread.currentThread()) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (PlayerControllerListener listener : playerControllerListeners) {
                            listener.onRelease(playerController);
                        }
                    }
                });
            } else {
                for (PlayerControllerListener listener : playerControllerListeners) {
                    listener.onRelease(playerController);
                }
            }
        }
    }

    /**
     * Off the handler's thread this method re-posts itself, so the flag check below always runs on
     * that thread. Two near-simultaneous calls therefore run one after the other, and only the
     * first fires.
     */
    public void reportConnectivityLost() {
        // With no player listeners nothing happens and the flag is left unchanged, so a loss
        // reported before any listener registers is not remembered.
        if (!playerListeners.isEmpty()) {
            if (mainHandler.getLooper().getThread() != Thread.currentThread()) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        reportConnectivityLost();
                    }
                });
            } else {
                // Fires only for the first loss since the last gain: lost, lost, gained yields one
                // warning followed by one info event. The warning goes through fireError, so it is
                // logged and may be crash-reported under the same threshold.
                if (!connectivityLostReported) {
                    connectivityLostReported = true;
                    BranovexPlayerException error = new BranovexPlayerException(BranovexPlayerException.SEVERITY_WARNING, BranovexPlayerException.TYPE_CONNECTIVITY_LOST_ERROR, "No Internet connectivity available", null);
                    fireError(error);
                }
            }
        }
    }

    public void reportConnectivityGained() {
        if (!playerListeners.isEmpty()) {
            if (mainHandler.getLooper().getThread() != Thread.currentThread()) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        reportConnectivityGained();
                    }
                });
            } else {
                // A gain is reported only after a reported loss, so a gain without an earlier loss
                // fires nothing.
                if (connectivityLostReported) {
                    connectivityLostReported = false;
                    BranovexPlayerException error = new BranovexPlayerException(BranovexPlayerException.SEVERITY_INFO, BranovexPlayerException.TYPE_CONNECTIVITY_GAINED_INFO, "Connectivity gained", null);
                    fireError(error);
                }
            }
        }
    }

    /**
     * Empties only the player and streaming lists. DRM, metadata and controller listeners stay
     * registered, and the connectivity flag keeps its value.
     */
    void clear() {
        playerListeners.clear();
        streamingEventListeners.clear();
    }
}
