/*
 * Passes ExoPlayer's text track through a native subtitle parser running on its own thread, and
 * draws the result with a SubtitlesView on the output looper. onEnabled creates the thread and the
 * helper, onStreamChanged and render pass formats and samples to it one sample at a time, and
 * onDisabled tears both down. parserHelper is null outside that span, so the methods that use it
 * may only run between those calls. Position updates are coalesced: at most one update runnable is
 * queued, and it reads the latest position when it runs.
 */
package com.branovex.sdk.subtitles;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.branovex.android.player.PlaybackState;
import com.branovex.android.player.PlayerController;
import com.branovex.android.subtitles.SubtitlesStyle;
import com.branovex.android.subtitles.SubtitlesStyleObserver;
import com.google.android.exoplayer2.BaseRenderer;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.FormatHolder;
import com.google.android.exoplayer2.RendererCapabilities;
import com.google.android.exoplayer2.text.SubtitleInputBuffer;
import com.google.android.exoplayer2.util.MimeTypes;

/**
 * Feeds subtitle samples to the native parser of a {@link SubtitleParserHelper}, which parses them
 * on its own thread, and keeps the {@link SubtitlesView} at the playback position. The view is
 * updated on the thread of the given looper.
 */
public class SubtitlesTrackRenderer extends BaseRenderer implements SubtitlesStyleObserver {
    private final SubtitlesView view;
    private final Handler outputHandler;
    private final PlayerController playerController;
    private final FormatHolder formatHolder;
    /**
     * One shared runnable, so removeCallbacks in onDisabled can drop an update that is still
     * queued.
     */
    private final Runnable updateAction;

    private HandlerThread parserThread;
    private SubtitleParserHelper parserHelper;
    private Format streamFormat;
    private boolean inputStreamEnded;
    /**
     * Written on the playback thread and read on the output thread; volatile so the runnable sees
     * the newest value.
     */
    private volatile long outputPositionUs;
    /**
     * Guarded by this renderer's lock. It is true while updateAction is queued and has not started
     * yet.
     */
    private boolean updatePending;

    public SubtitlesTrackRenderer(SubtitlesView view, Looper outputLooper, PlayerController playerController) {
        super(C.TRACK_TYPE_TEXT);
        this.view = view;
        this.outputHandler = new Handler(outputLooper);
        this.playerController = playerController;
        this.formatHolder = new FormatHolder();
        this.updateAction = new Runnable() {
            @Override
            public void run() {
                synchronized (SubtitlesTrackRenderer.this) {
                    // Cleared before drawing, so a position posted during the update queues
                    // another run instead of being lost.
                    updatePending = false;
                }
                SubtitlesTrackRenderer.this.view.update(outputPositionUs);
            }
        };
    }

    @Override
    public String getName() {
        return "SubtitlesTrackRenderer";
    }

    /**
     * WebVTT, TTML and plain text (SRT) are handled, the types the native parser knows.
     */
    @Override
    public int supportsFormat(Format format) {
        final String mimeType = format.sampleMimeType;
        if (MimeTypes.TEXT_VTT.equals(mimeType) || MimeTypes.APPLICATION_TTML.equals(mimeType)
                || "text/plain".equals(mimeType) || MimeTypes.APPLICATION_SUBRIP.equals(mimeType)) {
            return RendererCapabilities.create(C.FORMAT_HANDLED);
        }
        return RendererCapabilities.create(MimeTypes.isText(mimeType) ? C.FORMAT_UNSUPPORTED_SUBTYPE : C.FORMAT_UNSUPPORTED_TYPE);
    }

    @Override
    protected void onEnabled(boolean joining, boolean mayRenderStartOfStream) {
        parserThread = new HandlerThread("SubtitleParser");
        parserThread.start();
        parserHelper = new SubtitleParserHelper(parserThread.getLooper(), outputHandler);
        // Copied into a final local so the posted runnable hands the view this helper even if the
        // field changes before it runs.
        final SubtitleParserHelper helper = parserHelper;
        outputHandler.post(new Runnable() {
            @Override
            public void run() {
                view.setJNIHelper(helper);
            }
        });
    }

    @Override
    protected void onStreamChanged(Format[] formats, long startPositionUs, long offsetUs) {
        streamFormat = formats[0];
        parserHelper.setFormat(streamFormat);
    }

    @Override
    protected void onPositionReset(long positionUs, boolean joining) {
        inputStreamEnded = false;
        parserHelper.flush();
        postUpdate(positionUs);
    }

    @Override
    public void render(long positionUs, long elapsedRealtimeUs) {
        // A new sample is read only when the parser is idle and the stream has not ended.
        // Otherwise this frame only posts a position update.
        if (!inputStreamEnded && !parserHelper.isParsing()) {
            final SubtitleInputBuffer inputBuffer = parserHelper.getInputBuffer();
            inputBuffer.clear();
            // Flags 0 request a normal read. The result tells whether a format, a sample or
            // nothing was delivered.
            final int result = readSource(formatHolder, inputBuffer, 0);
            if (result == C.RESULT_FORMAT_READ) {
                streamFormat = formatHolder.format;
                parserHelper.setFormat(streamFormat);
            } else if (result == C.RESULT_BUFFER_READ) {
                if (inputBuffer.isEndOfStream()) {
                    inputStreamEnded = true;
                } else {
                    // Without a known format, sample times are treated as relative
                    // (OFFSET_SAMPLE_RELATIVE); otherwise the format's subsample offset applies.
                    inputBuffer.subsampleOffsetUs = streamFormat == null ? Format.OFFSET_SAMPLE_RELATIVE : streamFormat.subsampleOffsetUs;
                    inputBuffer.flip();
                    // Relative image and font references in this sample are resolved against the
                    // stream URL.
                    parserHelper.startParseOperation(getBaseUrl());
                }
            }
        }
        postUpdate(positionUs);
    }

    @Override
    public boolean isReady() {
        // Always reports ready, so the subtitle track never holds back playback.
        return true;
    }

    @Override
    public boolean isEnded() {
        // The renderer ends only after the end-of-stream buffer was read and the last parse has
        // finished.
        return inputStreamEnded && !parserHelper.isParsing();
    }

    @Override
    protected void onDisabled() {
        streamFormat = null;
        // Drops a queued update and resets the flag, so a later enable starts with updates allowed
        // again.
        outputHandler.removeCallbacks(updateAction);
        synchronized (this) {
            updatePending = false;
        }
        outputHandler.post(new Runnable() {
            @Override
            public void run() {
                view.setJNIHelper(null);
            }
        });
        parserHelper.disposeWhenReady();
        parserHelper = null;
        // quitSafely lets messages already due be handled before the thread stops. Both fields are
        // then cleared, so render and isEnded must not run until onEnabled creates new ones.
        parserThread.quitSafely();
        parserThread = null;
    }

    @Override
    public void onStyleChange(final SubtitlesStyle style) {
        // Style changes reach the view on the output thread, like every other view call in this
        // class.
        outputHandler.post(new Runnable() {
            @Override
            public void run() {
                view.onStyleChange(style);
            }
        });
    }

    private void postUpdate(long positionUs) {
        outputPositionUs = positionUs;
        synchronized (this) {
            // For example, three render calls before the output thread runs leave a single queued
            // runnable, which draws the last of the three positions.
            if (updatePending) {
                return;
            }
            updatePending = true;
        }
        outputHandler.post(updateAction);
    }

    /**
     * Relative image and font references in the subtitles resolve against the stream URL.
     */
    private String getBaseUrl() {
        final PlaybackState state = playerController.getPlaybackState();
        // With no playback state or no URL, an empty base is passed to the parser.
        return state == null || state.url == null ? "" : state.url;
    }
}
