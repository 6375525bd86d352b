package com.branovex.sdk.oma;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.branovex.android.player.DefaultMediaCodecSelector;
import com.branovex.android.player.VideoTrackListener;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Renderer;
import com.google.android.exoplayer2.video.MediaCodecVideoRenderer;

/**
 * MediaCodec video renderer for tracks handled by the OMA plugin. The OMA session manager is
 * handed to the media source with this renderer's container (the session is the source's since
 * ExoPlayer 2.14), and whether clear samples play without keys is answered by that session.
 */
class OmaMediaVideoTrackRenderer extends MediaCodecVideoRenderer {

    OmaMediaVideoTrackRenderer(Context context, DefaultMediaCodecSelector mediaCodecSelector, int videoScalingMode,
                               long allowedJoiningTimeMs, OmaDrmSessionManager drmSessionManager,
                               boolean playClearSamplesWithoutKeys, Handler eventHandler,
                               VideoTrackListener eventListener, int maxDroppedFramesToNotify) {
        super(context, mediaCodecSelector, allowedJoiningTimeMs, eventHandler, eventListener, maxDroppedFramesToNotify);
        try {
            handleMessage(Renderer.MSG_SET_SCALING_MODE, videoScalingMode);
        } catch (ExoPlaybackException e) {
            Log.w("OmaVideoRenderer", "Unable to set the scaling mode: " + e.getMessage());
        }
    }
}
