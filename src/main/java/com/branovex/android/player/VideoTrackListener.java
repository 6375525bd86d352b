/*
 * Adapts ExoPlayer's video renderer callbacks to the player's listener hub. A video size change is
 * forwarded as width, height and pixel ratio. Decoder-initialisation and decryption failures are
 * wrapped in the player exception type with error severity and fired as errors. Every other
 * callback shown here is ignored.
 */
package com.branovex.android.player;

import android.media.MediaCodec;

import com.branovex.android.player.exceptions.BranovexPlayerException;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.decoder.DecoderCounters;
import com.google.android.exoplayer2.mediacodec.MediaCodecRenderer;
import com.google.android.exoplayer2.video.VideoRendererEventListener;
import com.google.android.exoplayer2.video.VideoSize;

public class VideoTrackListener implements MediaTrackEventListener, VideoRendererEventListener {
  /**
   * This is the single sink for the forwarded events, and every forwarding method dereferences it.
   */
  private final PlayerListeners playerListeners;

  public VideoTrackListener(PlayerListeners playerListeners) {
    this.playerListeners = playerListeners;
  }

  @Override
  public void onVideoEnabled(DecoderCounters counters) {

  }

  @Override
  public void onVideoDecoderInitialized(String decoderName, long initializedTimestampMs,
                                        long initializationDurationMs) {

  }

  @Override
  public void onDroppedFrames(int count, long elapsedMs) {

  }

  @Override
  public void onVideoSizeChanged(VideoSize videoSize) {
    // Do not translate width and height but just publish them with the pixel height ratio
    playerListeners.fireVideoSizeChanged(videoSize.width, videoSize.height, videoSize.pixelWidthHeightRatio);
  }

  @Override
  public void onRenderedFirstFrame(Object output, long renderTimeMs) {

  }

  @Override
  public void onVideoInputFormatChanged(Format format) {

  }

  @Override
  public void onVideoDisabled(DecoderCounters counters) {

  }

  @Override
  public void onDecoderInitializationError(MediaCodecRenderer.DecoderInitializationException e) {
    // Wrapping the cause gives listeners a typed video-decoder-initialisation error instead of the
    // raw ExoPlayer exception.
    BranovexPlayerException branovexPlayerException = new BranovexPlayerException(BranovexPlayerException.SEVERITY_ERROR, BranovexPlayerException.TYPE_VIDEO_DECODER_INITIALIZATION, "Error while initializing the video decoder", e);
    playerListeners.fireError(branovexPlayerException);
  }

  @Override
  public void onCryptoError(MediaCodec.CryptoException e) {
    // The detail string appends the crypto error code to the message, so message "x" with code 2
    // gives "x 2". With no message the detail is null and the code is dropped.
    BranovexPlayerException branovexPlayerException = new BranovexPlayerException(BranovexPlayerException.SEVERITY_ERROR, BranovexPlayerException.TYPE_VIDEO_DECRYPTION_ERROR, "Error decrypting video data", e,
        e.getMessage() != null ? (e.getMessage() + " " + e.getErrorCode()) : null);
    playerListeners.fireError(branovexPlayerException);
  }
}
