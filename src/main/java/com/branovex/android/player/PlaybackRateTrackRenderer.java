/*
 * Serves as the player's media clock, advancing an emulated position at an adjustable rate.
 * Lifecycle callbacks reset the stored position and a wall-clock mark, and handleMessage changes
 * the rate. getPositionUs adds the wall time since its last read, scaled by that rate. It renders
 * nothing: it reports one track with no format and is always ready. doSomeWork only records the
 * last time it was given, which isEnded uses. An AudioTrack can be stored and read back through
 * its setter and getter.
 */
package com.branovex.android.player;

import android.os.SystemClock;

import com.branovex.android.player.models.AudioTrack;
import com.google.android.exoplayer.ExoPlaybackException;
import com.google.android.exoplayer.MediaClock;
import com.google.android.exoplayer.MediaFormat;
import com.google.android.exoplayer.TrackRenderer;

class PlaybackRateTrackRenderer extends TrackRenderer implements com.google.android.exoplayer.MediaClock {

    private final PlayerController playerController;

    /**
     * Wall-clock mark in microseconds (elapsedRealtime milliseconds times 1000); each clock read
     * measures from it and moves it forward.
     */
    private long lastTimeUs;
    private float playbackRate = 1f;
    /**
     * Emulated playback position in microseconds, the value the clock reports.
     */
    private long currentPositionUs;

    private boolean started = false;
    private boolean enabled;

    private long lastRenderedPositionUs;
    private AudioTrack audioTrack;

    public PlaybackRateTrackRenderer(PlayerController playerController) {
        this.playerController = playerController;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    @Override
    protected boolean doPrepare(long positionUs) throws ExoPlaybackException {
        // Sets the position to the prepare position and resets the mark, so the first read does
        // not count time spent before preparing.
        lastTimeUs = SystemClock.elapsedRealtime() * 1000;
        this.currentPositionUs = positionUs;
        return true;
    }

    @Override
    protected void doSomeWork(long timeUs, long elapsedRealtimeUs) throws ExoPlaybackException {
        lastRenderedPositionUs = timeUs;
    }

    @Override
    protected void onEnabled(int track, long positionUs, boolean joining) throws ExoPlaybackException {
        super.onEnabled(track, positionUs, joining);
        currentPositionUs = positionUs;
    }

    @Override
    protected void onStopped() throws ExoPlaybackException {
        super.onStopped();
        started = false;
    }

    @Override
    protected void seekTo(long timeUs) throws ExoPlaybackException {
        // A seek replaces the emulated position and restarts the elapsed-time measurement from
        // now.
        lastTimeUs = SystemClock.elapsedRealtime() * 1000;
        currentPositionUs = timeUs;
    }

    @Override
    protected void onStarted() throws ExoPlaybackException {
        super.onStarted();

        started = true;
        // Resetting the mark on start keeps time spent stopped from being added to the position.
        lastTimeUs = SystemClock.elapsedRealtime() * 1000;
    }

    @Override
    protected MediaClock getMediaClock() {
        return this;
    }

    @Override
    public long getPositionUs() {
        // While stopped, the position stays fixed and the mark just follows wall time. While
        // started, the wall time since the last read is scaled by the rate and added. For example,
        // 200 ms since the last call is 200000 us, and at rate 1.5 the position grows by 300000
        // us. Every call moves the mark, so each interval is counted only once.
        long tis = SystemClock.elapsedRealtime() * 1000;
        if (!started) {
            lastTimeUs = tis;
            return currentPositionUs;
        } else {
            long currentTimeUs = tis - lastTimeUs;
            lastTimeUs = tis;
            // Calculate the new emulated playback position with the current playback speed
            currentPositionUs = currentPositionUs + (long) Math.round(currentTimeUs * playbackRate);
            return currentPositionUs;
        }
    }

    @Override
    protected boolean isEnded() {
        // Playback ends once the last time passed to doSomeWork reaches the player's duration; a
        // duration of zero or less never ends it.
        long duration = playerController.getDuration();
        return duration > 0 && lastRenderedPositionUs >= duration;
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
    protected boolean isReady() {
        return true;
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

    @Override
    public void handleMessage(int messageType, Object message) throws ExoPlaybackException {
        super.handleMessage(messageType, message);
        // Message 0 carries the new playback rate
        if (messageType == 0) {
            // The payload is cast to Float, so a message 0 with any other payload type throws
            // ClassCastException.
            this.playbackRate = (Float) message;
        }
    }

    public void setAudioTrack(AudioTrack audioTrack) {
        this.audioTrack = audioTrack;
    }

    public AudioTrack getAudioTrack() {
        return audioTrack;
    }
}
