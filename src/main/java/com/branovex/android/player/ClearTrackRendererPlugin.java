/*
 * Supplies renderer builders for unencrypted audio and video. create returns a fresh Builder each
 * time; createRenderer checks isTypeSupported first and wires a MediaCodec-based renderer to the
 * controller's context, main handler and listener set, wrapping it in a TrackRendererContainer
 * whose second element is null.
 */
package com.branovex.android.player;

import android.content.Context;
import android.os.Handler;

import com.branovex.android.drm.DrmConfiguration;
import com.google.android.exoplayer2.BaseRenderer;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.audio.AudioRendererEventListener;
import com.google.android.exoplayer2.audio.MediaCodecAudioRenderer;
import com.google.android.exoplayer2.video.VideoRendererEventListener;

public class ClearTrackRendererPlugin implements TrackRendererPlugin {
    @Override
    public TrackRendererBuilder create() {
        return new Builder();
    }

    /**
     * An inner class, so each Builder keeps a reference to the plugin that created it.
     */
    class Builder implements TrackRendererBuilder {

        @Override
        public boolean isTypeSupported(Type type, DrmConfiguration drmConfiguration) {
            // Any non-null DRM configuration rules this builder out, as does every type other than
            // audio and video.
            return (type == Type.Audio || type == Type.Video) && drmConfiguration == null;
        }

        @Override
        public boolean isDefault() {
            return true;
        }

        @Override
        public TrackRendererContainer createRenderer(Type type, PlayerController controller, DrmConfiguration drmConfiguration) {
            // Stays null for an unsupported type or DRM combination, so callers must handle a null
            // container.
            TrackRendererContainer container = null;
            if (isTypeSupported(type, drmConfiguration)) {
                switch (type) {
                    case Video:
                        // Renderer events reach the player listeners through a VideoTrackListener
                        // and are delivered on the controller's main handler.
                        container = new TrackRendererContainer(createVideoRenderer(controller.getContext(), controller.getMainHandler(), new VideoTrackListener(controller.getPlayerListeners())), null);
                        break;
                    case Audio:
                        container = new TrackRendererContainer(createAudioRenderer(controller.getContext(), controller.getMainHandler(), new AudioTrackListener(controller.getPlayerListeners())), null);
                        break;
                }
            }
            return container;
        }

        private BaseRenderer createAudioRenderer(Context context, Handler mainHandler, AudioRendererEventListener listener) {
            // No DRM session manager is handed on, matching this plugin's use for clear content only.
            return new MediaCodecAudioRenderer(context, new DefaultMediaCodecSelector(), mainHandler, listener, AudioCapabilitiesManager.getInstance(context).
                    getAudioCapabilities());
        }

        private BaseRenderer createVideoRenderer(Context context, Handler mainHandler, VideoRendererEventListener listener) {
            // Uses the default joining time and dropped-frame notification threshold from
            // DefaultRenderersFactory; decoder lookups for both renderers go through
            // DefaultMediaCodecSelector.
            return new ExtendedMediaCodecVideoTrackRenderer(context, new DefaultMediaCodecSelector(), DefaultRenderersFactory.DEFAULT_ALLOWED_VIDEO_JOINING_TIME_MS, null, true, mainHandler,
                    listener, DefaultRenderersFactory.MAX_DROPPED_VIDEO_FRAME_COUNT_TO_NOTIFY);
        }
    }


}
