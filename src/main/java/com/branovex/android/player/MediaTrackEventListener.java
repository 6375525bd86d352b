package com.branovex.android.player;

import android.media.MediaCodec;

import com.google.android.exoplayer2.mediacodec.MediaCodecRenderer;

/**
 * Decoder and decryption errors of a media track renderer.
 */
public interface MediaTrackEventListener {
    void onDecoderInitializationError(MediaCodecRenderer.DecoderInitializationException e);

    void onCryptoError(MediaCodec.CryptoException e);
}
