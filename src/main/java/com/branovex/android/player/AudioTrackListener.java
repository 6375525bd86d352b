/*
 * Turns ExoPlayer audio renderer failures into BranovexPlayerException events. Each error callback
 * wraps the ExoPlayer exception as the cause, adds a severity, type and message, and hands the
 * result to the shared PlayerListeners through fireError. Callbacks that do not report errors,
 * such as underrun, enable, disable and format changes, are accepted and ignored.
 */
package com.branovex.android.player;

import android.media.MediaCodec;

import com.branovex.android.player.exceptions.BranovexPlayerException;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.audio.AudioRendererEventListener;
import com.google.android.exoplayer2.audio.AudioSink;
import com.google.android.exoplayer2.decoder.DecoderCounters;
import com.google.android.exoplayer2.mediacodec.MediaCodecRenderer;

/**
 * Forwards audio track and decoder errors to the player listeners.
 */
public class AudioTrackListener implements MediaTrackEventListener, AudioRendererEventListener {

    /**
     * This is where every error built here is sent; it is fixed at construction.
     */
    private final PlayerListeners playerListeners;

    public AudioTrackListener(PlayerListeners playerListeners) {
        this.playerListeners = playerListeners;
    }

    /**
     * Underruns are not reported; only the error callbacks reach the listeners.
     */
    @Override
    public void onAudioUnderrun(int bufferSize, long bufferSizeMs, long elapsedSinceLastFeedMs) {

    }

    public void onAudioTrackInitializationError(AudioSink.InitializationException e) {
        BranovexPlayerException cle = new BranovexPlayerException(BranovexPlayerException.SEVERITY_ERROR, BranovexPlayerException.TYPE_AUDIO_TRACK_INITIALIZATION,
                "Error while initializing the audio track", e);
        playerListeners.fireError(cle);
    }

    public void onAudioTrackConfigurationError(AudioSink.ConfigurationException e) {
        BranovexPlayerException cle = new BranovexPlayerException(BranovexPlayerException.SEVERITY_ERROR, BranovexPlayerException.TYPE_AUDIO_TRACK_INITIALIZATION,
                "Error while initializing the audio track", e);
        playerListeners.fireError(cle);
    }

    public void onAudioTrackWriteError(AudioSink.WriteException e) {
        BranovexPlayerException cle = new BranovexPlayerException(1, 2,
                "Error while writing data to the audio track", e);
        playerListeners.fireError(cle);
    }

    @Override
    public void onAudioEnabled(DecoderCounters counters) {

    }

    public void onAudioSessionId(int audioSessionId) {

    }

    @Override
    public void onAudioDecoderInitialized(String decoderName, long initializedTimestampMs, long initializationDurationMs) {

    }

    @Override
    public void onAudioInputFormatChanged(Format format) {

    }

    @Override
    public void onAudioDisabled(DecoderCounters counters) {

    }

    @Override
    public void onDecoderInitializationError(MediaCodecRenderer.DecoderInitializationException e) {
        // Decoder setup failures get their own audio decoder type, separate from the audio track
        // types.
        BranovexPlayerException cle = new BranovexPlayerException(BranovexPlayerException.SEVERITY_ERROR, BranovexPlayerException.TYPE_AUDIO_DECODER_INITIALIZATION, "Error while initializing the audio decoder", e);
        playerListeners.fireError(cle);
    }

    @Override
    public void onCryptoError(MediaCodec.CryptoException e) {
        // The detail string joins the message and the codec error code with a space. For example,
        // message "no key" and code 2 give "no key 2". When the message is null, the detail is
        // null.
        BranovexPlayerException cle = new BranovexPlayerException(BranovexPlayerException.SEVERITY_ERROR, BranovexPlayerException.TYPE_AUDIO_DECRYPTION_ERROR, "Error decrypting audio data", e
                , e.getMessage() != null ? e.getMessage() + " " + e.getErrorCode() : null);
        playerListeners.fireError(cle);
    }
}
