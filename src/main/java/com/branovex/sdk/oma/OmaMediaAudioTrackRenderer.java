package com.branovex.sdk.oma;

import android.os.Handler;

import com.branovex.android.PlayerSDK;
import com.branovex.android.player.AudioTrackListener;
import com.branovex.android.player.DefaultMediaCodecSelector;
import com.google.android.exoplayer2.audio.AudioCapabilities;
import com.google.android.exoplayer2.audio.MediaCodecAudioRenderer;

/**
 * MediaCodec audio renderer for tracks handled by the OMA plugin. The OMA session manager is
 * handed to the media source with this renderer's container (the session is the source's since
 * ExoPlayer 2.14). The stream type is that of the player's audio attributes, music by default.
 */
class OmaMediaAudioTrackRenderer extends MediaCodecAudioRenderer {

    OmaMediaAudioTrackRenderer(DefaultMediaCodecSelector mediaCodecSelector, OmaDrmSessionManager drmSessionManager,
                               boolean playClearSamplesWithoutKeys, Handler eventHandler,
                               AudioTrackListener eventListener, AudioCapabilities audioCapabilities, int streamType) {
        super(PlayerSDK.getContext(), mediaCodecSelector, eventHandler, eventListener, audioCapabilities);
    }
}
