/*
 * Reports playback position to the player's listeners about once per second of media time, without
 * rendering anything. doPrepare sends the starting position and records its whole second. Each
 * doSomeWork call sends the position in milliseconds only when the whole-second value differs by
 * at least one from the last one sent.
 */
package com.branovex.android.player;

import com.google.android.exoplayer.ExoPlaybackException;
import com.google.android.exoplayer.MediaFormat;
import com.google.android.exoplayer.TrackRenderer;

import java.util.concurrent.TimeUnit;

class PositionTrackRenderer extends TrackRenderer {

    private final PlayerListeners playerListeners;
    /**
     * Whole second of the last reported position; -1 until doPrepare sets it.
     */
    private long currentPositionS = -1;

    public PositionTrackRenderer(PlayerListeners playerListeners) {
        this.playerListeners = playerListeners;
    }

    @Override
    protected boolean doPrepare(long timeUs) throws ExoPlaybackException {
        currentPositionS = getSeconds(timeUs);
        playerListeners.firePlaybackPositionChanged(timeUs / 1000);
        return true;
    }

    @Override
    protected int getTrackCount() {
        return 1;
    }

    @Override
    protected MediaFormat getFormat(int track) {
        return null;
    }

    @Override
    protected boolean isEnded() {
        return true;
    }

    @Override
    protected boolean isReady() {
        return true;
    }

    @Override
    protected void seekTo(long timeUs) throws ExoPlaybackException {

    }

    @Override
    protected void doSomeWork(long timeUs, long elapsedRealtimeUs) throws ExoPlaybackException {
        long seconds = getSeconds(timeUs);

        // With the last report at second 4, a time of 4900000 us truncates to second 4 and is
        // skipped, while 5200000 us gives second 5 and reports 5200 ms. A backward jump of a
        // second or more also reports.
        if (Math.abs(seconds - currentPositionS) >= 1) {
            playerListeners.firePlaybackPositionChanged(timeUs / 1000);
            currentPositionS = seconds;
        }
    }

    private long getSeconds(long timeUs) {
        // TimeUnit conversion truncates, so 1999999 us counts as second 1.
        return TimeUnit.SECONDS.convert(timeUs, TimeUnit.MICROSECONDS);
    }

    @Override
    protected void maybeThrowError() throws ExoPlaybackException {

    }

    @Override
    protected long getDurationUs() {
        return -2L;
    }

    @Override
    protected long getBufferedPositionUs() {
        return -3L;
    }
}
