/*
 * Registers OMA DRM support with the player SDK and supplies a track renderer plugin whose
 * builders create OMA audio and video renderers. Registration adds the renderer plugin, the OMA
 * DRM type, a native library name and a user-agent entry. A builder accepts audio or video tracks
 * whose configured DRM is OMA, and tracks with no DRM configuration only when the plugin was built
 * with allowClearPlayback. On the first supported renderer with a DRMtoday configuration, each
 * builder creates one OmaDrmSessionManager and hands it to both its audio and video renderers, so
 * the two share one license session.
 */
package com.branovex.sdk.oma;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaCodec;
import android.os.Handler;
import android.util.Log;

import com.branovex.android.PlayerSDK;
import com.branovex.android.Plugin;
import com.branovex.android.drm.Drm;
import com.branovex.android.drm.DrmConfiguration;
import com.branovex.android.drm.DrmTodayConfiguration;
import com.branovex.android.network.UserAgent;
import com.branovex.android.player.AudioCapabilitiesManager;
import com.branovex.android.player.AudioTrackListener;
import com.branovex.android.player.CLLibraryLoader;
import com.branovex.android.player.DefaultMediaCodecSelector;
import com.branovex.android.player.PlayerController;
import com.branovex.android.player.TrackRendererPlugin;
import com.branovex.android.player.VideoTrackListener;
import com.branovex.android.player.exceptions.BranovexPlayerException;
import com.google.android.exoplayer2.BaseRenderer;
import com.google.android.exoplayer2.DefaultRenderersFactory;

import java.io.File;

public class OmaPlugin extends Plugin {

    private static final String TAG = OmaPlugin.class.getSimpleName();
    /**
     * When true, tracks with no DRM configuration are accepted; the no-argument constructor leaves
     * it false.
     */
    private final boolean allowClearPlayback;

    // Plugin
    public OmaPlugin() {
        this(false);
    }

    public OmaPlugin(boolean allowClearPlayback) {
        this.allowClearPlayback = allowClearPlayback;
    }

    @Override
    protected void register() {
        PlayerSDK.register(new OmaTrackRendererPlugin());
        PlayerSDK.register(Drm.Oma);
        // Gives the SDK's library loader the name of the native library that backs the native
        // methods in this package.
        CLLibraryLoader.register("omaplugin");
        UserAgent.register("Oma", "Universal");
        Log.i(TAG, "Registered OMA Plugin version 4.1.1 with keys for: Universal");
    }



    /**
     * Prefers the app's external files directory and falls back to the internal files directory,
     * giving null if neither is available.
     */
    static String getWorkingDirectory() {

        String storageDir = null;

        // Android returns null here when shared storage is unavailable, which triggers the
        // fallback below.
        File sdCard = PlayerSDK.getContext().getExternalFilesDir(null);
        if (sdCard != null) {
            storageDir = sdCard.getAbsolutePath();
        } else {
            File cacheDir = PlayerSDK.getContext().getFilesDir();
            if (cacheDir != null) {
                storageDir = cacheDir.getAbsolutePath();
            }
        }

        return storageDir;
    }

    private static native void clearLicenseCache(String path);

    public static int HTTP_CONNECTION_TIMEOUT_MS = 5000;

    /**
     * An inner class, so its builders read allowClearPlayback from the enclosing plugin.
     */
    private class OmaTrackRendererPlugin implements TrackRendererPlugin {
        @Override
        public TrackRendererBuilder create() {
            // Each call returns a new builder with its own session manager, so separate builders
            // share no session.
            return new Builder();
        }

        class Builder implements TrackRendererPlugin.TrackRendererBuilder {

            /**
             * Set on the first supported createRenderer call with a DRMtoday configuration;
             * otherwise it stays null and renderers receive null.
             */
            private OmaDrmSessionManager drmSessionManager;

            Builder() {
            }

            @Override
            public boolean isTypeSupported(TrackRendererPlugin.Type type, DrmConfiguration drmConfiguration) {
                // Only audio and video tracks can be handled; every other type is rejected.
                if (type == Type.Audio || type == Type.Video) {
                    if (drmConfiguration != null) {
                        // Audio is checked against audioDrm and video against drm, so an OMA video
                        // track with a different audio DRM rejects only the audio.
                        if (type == Type.Audio) {
                            return drmConfiguration.audioDrm == Drm.Oma;
                        } else {
                            return drmConfiguration.drm == Drm.Oma;
                        }
                    } else {
                        return allowClearPlayback;
                    }
                } else {
                    return false;
                }
            }

            @Override
            public boolean isDefault() {
                return true;
            }

            @Override
            public TrackRendererContainer createRenderer(TrackRendererPlugin.Type type, PlayerController playerController, DrmConfiguration drmConfiguration) throws BranovexPlayerException {
                // Unsupported types or configurations return null instead of a renderer.
                if (isTypeSupported(type, drmConfiguration)) {
                    if(drmSessionManager == null){
                        // A configuration of another kind leaves the manager null, so the renderer
                        // gets no session.
                        if (drmConfiguration != null && drmConfiguration instanceof DrmTodayConfiguration) {
                            drmSessionManager = new OmaDrmSessionManager((DrmTodayConfiguration) drmConfiguration, playerController);
                        }
                    }
                    // Only Video and Audio produce a container; any other type reaches the null
                    // return below.
                    switch (type) {
                        case Video: {
                            return new TrackRendererContainer(createVideoRenderer(
                                    playerController.getContext(),
                                    drmSessionManager,
                                    drmConfiguration,
                                    playerController.getMainHandler(),
                                    new VideoTrackListener(playerController.getPlayerListeners())
                            ), null, drmSessionManager);
                        }
                        case Audio: {
                            return new TrackRendererContainer(createAudioRenderer(
                                    playerController.getContext(),
                                    drmSessionManager,
                                    drmConfiguration,
                                    playerController.getMainHandler(),
                                    new AudioTrackListener(playerController.getPlayerListeners())
                            ), null, drmSessionManager);
                        }
                    }
                }
                return null;
            }

            /**
             * Clear samples play without keys when there is no configuration or the configuration
             * allows it.
             */
            private BaseRenderer createAudioRenderer(Context context, OmaDrmSessionManager drmSessionManager, final DrmConfiguration drmConfiguration, Handler mainHandler, AudioTrackListener listener) {
                return new OmaMediaAudioTrackRenderer(
                        new DefaultMediaCodecSelector(),
                        drmSessionManager,
                        drmConfiguration == null || drmConfiguration.playClearSamplesWithoutKeys,
                        mainHandler,
                        listener,
                        AudioCapabilitiesManager.getInstance(context).getAudioCapabilities(),
                        AudioManager.STREAM_MUSIC
                );
            }

            /**
             * Uses scale-to-fit scaling and ExoPlayer's default joining time and dropped-frame
             * report threshold.
             */
            private BaseRenderer createVideoRenderer(Context context, OmaDrmSessionManager drmSessionManager, DrmConfiguration drmConfiguration, Handler mainHandler, VideoTrackListener listener) {
                return new OmaMediaVideoTrackRenderer(
                        context,
                        new DefaultMediaCodecSelector(),
                        MediaCodec.VIDEO_SCALING_MODE_SCALE_TO_FIT,
                        DefaultRenderersFactory.DEFAULT_ALLOWED_VIDEO_JOINING_TIME_MS,
                        drmSessionManager,
                        drmConfiguration == null || drmConfiguration.playClearSamplesWithoutKeys,
                        mainHandler,
                        listener,
                        DefaultRenderersFactory.MAX_DROPPED_VIDEO_FRAME_COUNT_TO_NOTIFY
                );
            }
        }
    }
}
