/*
 * Decides when ExoPlayer keeps loading and when playback may start, using a BufferConfiguration
 * read at construction. Loading follows a hysteresis between a low and a high buffered media-time
 * mark, and it is also bounded by a byte target on the allocator. Each switch between filling and
 * draining takes or releases the playback priority in a PriorityTaskManager and is posted to an
 * optional listener with the current fill level. ExoPlayer's lifecycle callbacks reset that state;
 * stop and release also free the allocator.
 */
package com.branovex.android.player;

import android.os.Handler;
import android.util.Log;

import com.branovex.utils.StringUtils;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.LoadControl;
import com.google.android.exoplayer2.Renderer;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.ExoTrackSelection;
import com.google.android.exoplayer2.upstream.Allocator;
import com.google.android.exoplayer2.upstream.DefaultAllocator;
import com.google.android.exoplayer2.util.PriorityTaskManager;

import java.util.concurrent.TimeUnit;

/**
 * BranovexLoad control manages the buffering.
 */
class BranovexLoadControl implements LoadControl {

    /**
     * Listener of loading events.
     */
    public interface EventListener {
        /**
         * belowTimeMarks is true only when loading started because the buffer fell under the low
         * mark; bufferLoad is the allocated bytes divided by the configured buffer size.
         */
        void onLoadingChanged(boolean isLoading, boolean belowTimeMarks, float bufferLoad);
    }

    private final DefaultAllocator allocator;
    /**
     * Millisecond settings are multiplied by 1000 once in the constructor, so a low mark of 15000
     * ms becomes 15,000,000 µs; later changes to the configuration object do not reach these
     * fields or the byte target.
     */
    private final long bufferForPlaybackUs;
    private final long bufferForPlaybackAfterRebufferUs;
    private final long minBufferUs;
    private final long maxBufferUs;

    private final PriorityTaskManager priorityTaskManager;

    private final BufferConfiguration bufferConfiguration;
    private final Handler eventHandler;
    private final EventListener eventListener;

    /**
     * True while in fill mode; it mirrors whether PRIORITY_PLAYBACK is held, so each add has a
     * matching remove.
     */
    private boolean isBuffering;
    private int targetBufferSize;

    /**
     * Constructs a new instance, using the specified BufferConfiguration.
     *
     * @param bufferConfiguration the buffer config.
     */
    BranovexLoadControl(BufferConfiguration bufferConfiguration) {
        this(bufferConfiguration, null, null);
    }

    /**
     * Constructs a new instance, using the specified BufferConfiguration.
     *
     * @param bufferConfiguration the buffer config.
     * @param eventHandler        A handler to use when delivering events to {@code eventListener}. May
     *                            be null if delivery of events is not required.
     * @param eventListener       A listener of events. May be null if delivery of events is not
     *                            required.
     */
    BranovexLoadControl(BufferConfiguration bufferConfiguration,
        Handler eventHandler, EventListener eventListener) {
        allocator =
                new DefaultAllocator(true, bufferConfiguration.bufferSegmentSize);
        this.bufferConfiguration = bufferConfiguration;
        this.eventHandler = eventHandler;
        this.eventListener = eventListener;
        priorityTaskManager = new PriorityTaskManager();
        targetBufferSize = bufferConfiguration.bufferSizeBytes;
        minBufferUs = bufferConfiguration.lowMediaTimeMs * 1000L;
        maxBufferUs = bufferConfiguration.highMediaTimeMs * 1000L;
        bufferForPlaybackUs = bufferConfiguration.minPlaybackStartMs * 1000L;
        bufferForPlaybackAfterRebufferUs = bufferConfiguration.minRebufferStartMs * 1000L;
    }

    @Override
    public void onPrepared() {
        // Preparing clears the fill state but keeps the allocator; stop and release also reset the
        // allocator.
        reset(false);
    }

    @Override
    public void onTracksSelected(Renderer[] renderers, TrackGroupArray trackGroups,
        ExoTrackSelection[] trackSelections) {
        allocator.setTargetBufferSize(targetBufferSize);
    }

    @Override
    public void onStopped() {
        reset(true);
    }

    @Override
    public void onReleased() {
        reset(true);
    }

    @Override
    public Allocator getAllocator() {
        return allocator;
    }

    /**
     * The target buffer size.
     *
     * @return the amount of bytes allocated
     */
    int getTargetBufferSize() {
        return targetBufferSize;
    }

    public long getMinBufferUs() {
        return minBufferUs;
    }

    public long getMaxBufferUs() {
        return maxBufferUs;
    }

    /**
     * No media is kept behind the playback position.
     */
    @Override
    public long getBackBufferDurationUs() {
        return 0;
    }

    @Override
    public boolean retainBackBufferFromKeyframe() {
        return false;
    }

    @Override public boolean shouldStartPlayback(long bufferedDurationUs, float playbackSpeed, boolean rebuffering, long targetLiveOffsetUs) {
        // With the defaults, playback starts once 2,500,000 µs are buffered, or 5,000,000 µs after
        // a rebuffer; a threshold of zero or less starts at once.
        long minBufferDurationUs = rebuffering ? bufferForPlaybackAfterRebufferUs : bufferForPlaybackUs;
        return minBufferDurationUs <= 0 || bufferedDurationUs >= minBufferDurationUs;
    }

    @Override
    public boolean shouldContinueLoading(long playbackPositionUs, long bufferedDurationUs, float playbackSpeed) {
        // Trace with marks of 15 s and 60 s: at 10 s buffered the state is 2, so loading fills. At
        // 30 s filling continues until the allocator reaches the byte target, then it drains.
        // While draining, loading resumes only below 15 s, and above 60 s it always drains.
        int bufferTimeState = getBufferTimeState(bufferedDurationUs);
        boolean targetBufferSizeReached = allocator.getTotalBytesAllocated() >= targetBufferSize;
        boolean wasBuffering = isBuffering;
        isBuffering = bufferTimeState == 2 || (bufferTimeState == 1 && isBuffering
            && !targetBufferSizeReached);
        // The priority changes only on a transition, so it is added once per fill phase and
        // removed once.
        if (isBuffering != wasBuffering) {
            if (isBuffering) {
                priorityTaskManager.add(C.PRIORITY_PLAYBACK);
            } else {
                priorityTaskManager.remove(C.PRIORITY_PLAYBACK);
            }
        }
        if (isBuffering != wasBuffering) {
            Log.d("LoadControl", String.format("Loading state changed to '%s'. C:%s Low:%s High:%s",
                isBuffering ? "fill" : "drain",
                StringUtils.stringForTime(bufferedDurationUs, TimeUnit.MICROSECONDS),
                StringUtils.stringForTime(minBufferUs, TimeUnit.MICROSECONDS),
                StringUtils.stringForTime(maxBufferUs, TimeUnit.MICROSECONDS)));
            // Listeners hear only transitions, not every call, along with whether the low mark
            // caused the switch.
            notifyLoadingChanged(isBuffering, bufferTimeState == 2);
        }
        return isBuffering;
    }

    // 0: above the high mark, 2: below the low mark, 1: in between
    private int getBufferTimeState(long bufferedDurationUs) {
        return bufferedDurationUs > maxBufferUs ? 0
                : (bufferedDurationUs < minBufferUs ? 2 : 1);
    }

    private void reset(boolean resetAllocator) {
        // The priority is released only if it was taken, which keeps add and remove balanced.
        if (isBuffering) {
            priorityTaskManager.remove(C.PRIORITY_PLAYBACK);
        }
        isBuffering = false;
        if (resetAllocator) {
            allocator.reset();
        }
    }

    private void notifyLoadingChanged(final boolean loading, final boolean belowTimeMarks) {
        if (eventHandler != null && eventListener != null) {
            int currentBufferSize = this.allocator.getTotalBytesAllocated();

            final float bufferLoad;
            // A zero buffer size gives 0 instead of a float division yielding NaN or infinity;
            // with 8 MiB allocated of 16 MiB the load is 0.5.
            if (bufferConfiguration.bufferSizeBytes != 0) {
                bufferLoad = ((float) currentBufferSize) / bufferConfiguration.bufferSizeBytes;
            } else {
                bufferLoad = 0;
            }

            // Values are captured now and delivered later on the handler's thread, so the listener
            // never runs inside shouldContinueLoading.
            eventHandler.post(new Runnable() {
                @Override
                public void run() {
                    eventListener.onLoadingChanged(loading, belowTimeMarks, bufferLoad);
                }
            });
        }
    }
}
