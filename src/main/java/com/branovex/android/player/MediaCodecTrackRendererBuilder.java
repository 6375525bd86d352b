/*
 * A base class for ExoPlayer audio and video renderer builders. A subclass says which types it
 * supports and supplies a DrmSessionManager. createRenderer checks support, gets the session
 * manager, builds a renderer connected to the controller's context, main handler and player
 * listeners, and returns it in a TrackRendererContainer with the session manager. It returns null
 * for unsupported types and for types other than Audio and Video.
 */
package com.branovex.android.player;

import android.content.Context;
import android.os.Build;
import android.os.Handler;

import com.branovex.android.drm.DrmConfiguration;
import com.branovex.android.player.exceptions.BranovexPlayerException;
import com.google.android.exoplayer2.BaseRenderer;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.audio.AudioRendererEventListener;
import com.google.android.exoplayer2.audio.MediaCodecAudioRenderer;
import com.google.android.exoplayer2.drm.DrmSessionManager;
import com.google.android.exoplayer2.video.VideoRendererEventListener;

abstract class MediaCodecTrackRendererBuilder implements TrackRendererPlugin.TrackRendererBuilder {

    @Override
    public abstract boolean isTypeSupported(TrackRendererPlugin.Type type, DrmConfiguration drmConfiguration);

    @Override
    public TrackRendererPlugin.TrackRendererContainer createRenderer(TrackRendererPlugin.Type type, PlayerController controller, DrmConfiguration drmConfiguration) throws BranovexPlayerException {
        BaseRenderer renderer = null;
        // Support is checked before createSessionManager, so no session manager is created for a
        // type this builder rejects.
        if (!isTypeSupported(type, drmConfiguration)) {
            return null;
        }
        // The session manager is created for every supported type and stored in the container. The
        // audio renderer does not receive it.
        DrmSessionManager drmSessionManager = createSessionManager(controller, drmConfiguration, type);

        // Only Audio and Video have cases. Any other supported type leaves renderer null, so null
        // is returned.
        switch (type) {
            case Audio:
                renderer = createAudioRenderer(
                        controller.getContext(),
                        drmSessionManager,
                        drmConfiguration,
                        controller.getMainHandler(),
                        new AudioTrackListener(controller.getPlayerListeners()));
                break;
            case Video:
                renderer = createVideoRenderer(
                        controller.getContext(),
                        drmSessionManager,
                        drmConfiguration,
                        controller.getMainHandler(),
                        new VideoTrackListener(controller.getPlayerListeners()));
                break;
        }
        if (renderer != null) {
            return new TrackRendererPlugin.TrackRendererContainer(renderer, null, drmSessionManager);
        } else {
            return null;
        }
    }

    private BaseRenderer createAudioRenderer(Context context, DrmSessionManager drmSessionManager, DrmConfiguration drmConfiguration, Handler mainHandler, AudioRendererEventListener audioTrackListener) {
        // The DRM session manager goes to the media source with the container; whether clear
        // samples play before keys arrive is now answered by its sessions.
        return new MediaCodecAudioRenderer(
                context,
                new DefaultMediaCodecSelector(),
                mainHandler,
                audioTrackListener,
                AudioCapabilitiesManager.getInstance(context).getAudioCapabilities()
        );

    }

    private BaseRenderer createVideoRenderer(Context context, DrmSessionManager drmSessionManager, DrmConfiguration drmConfiguration, Handler mainHandler, VideoRendererEventListener videoTrackListener) {
        // Clear samples play before keys arrive when there is no DRM configuration. Otherwise the
        // configuration's playClearSamplesWithoutKeys flag decides. Joining time and dropped-frame
        // reporting use the library defaults.
        return new ExtendedMediaCodecVideoTrackRenderer(
                context,
                new DefaultMediaCodecSelector(),
                DefaultRenderersFactory.DEFAULT_ALLOWED_VIDEO_JOINING_TIME_MS,
                drmSessionManager,
                drmConfiguration == null || drmConfiguration.playClearSamplesWithoutKeys,
                mainHandler,
                videoTrackListener,
                DefaultRenderersFactory.MAX_DROPPED_VIDEO_FRAME_COUNT_TO_NOTIFY
        );
    }


    /**
     * Called for each supported type before the renderer is built. An exception thrown here stops
     * createRenderer.
     */
    protected abstract DrmSessionManager createSessionManager(PlayerController controller, DrmConfiguration drmConfiguration, TrackRendererPlugin.Type type) throws BranovexPlayerException;

    void checkApiLevel(int expectedMinimumApi) throws BranovexPlayerException {
        // Lets subclasses reject a configuration on older devices. For example, expecting 23 on a
        // device running 21 throws a TYPE_API_MISMATCH error that names both levels.
        if (Build.VERSION.SDK_INT < expectedMinimumApi) {
            throw new BranovexPlayerException(BranovexPlayerException.SEVERITY_ERROR, BranovexPlayerException.TYPE_API_MISMATCH,
                    "Expected Android API " + expectedMinimumApi + " but found " + Build.VERSION.SDK_INT, null);
        }
    }

}
