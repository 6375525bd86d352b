/*
 * Base for player model builders. It picks a track renderer builder for a playback type and DRM
 * configuration, and it combines the renderers' DRM session managers into the single one the media
 * source takes. createRenderer asks getTrackRendererBuilder for a match, which scans builders
 * created once per instance from the registered TrackRendererPlugins. A missing builder, a null
 * renderer or a builder exception becomes a TYPE_NO_RENDERER_FOUND error. getDrmSessionManager
 * then inspects the created containers and returns no manager, a single manager or a dispatching
 * one.
 */
package com.branovex.android.player;

import android.os.Looper;
import android.util.Log;

import com.branovex.android.PlayerSDK;
import com.branovex.android.drm.DrmConfiguration;
import com.branovex.android.player.exceptions.BranovexPlayerException;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.drm.DrmSession;
import com.google.android.exoplayer2.drm.DrmSessionEventListener;
import com.google.android.exoplayer2.drm.DrmSessionManager;
import com.google.android.exoplayer2.drm.ExoMediaCrypto;
import com.google.android.exoplayer2.util.MimeTypes;

import java.util.ArrayList;
import java.util.List;

public abstract class BasePlayerModelBuilder implements PlayerPlugin.PlayerModelBuilder {
    /**
     * Built lazily by getTrackRendererBuilders and then cached, so plugins registered after the
     * first lookup are not seen by this instance.
     */
    private List<TrackRendererPlugin.TrackRendererBuilder> trackRendererBuilders;

    protected TrackRendererPlugin.TrackRendererContainer createRenderer(PlayerController playerController, DrmConfiguration drmConfiguration, TrackRendererPlugin.Type type) throws
            BranovexPlayerException {
        TrackRendererPlugin.TrackRendererBuilder builder = getTrackRendererBuilder(type, drmConfiguration);
        TrackRendererPlugin.TrackRendererContainer renderer = null;
        if (builder != null) {
            // A builder failure is logged, not rethrown, so it ends in the generic no-renderer
            // error below; the original exception survives only in the log.
            try {
                renderer = builder.createRenderer(type, playerController, drmConfiguration);
            } catch (BranovexPlayerException e) {
                Log.w("BasePlayerModelBuilder", "Unable to create track renderer for builder " + builder + " with drm configuration " + drmConfiguration + ": " + e.getMessage(), e);
            }
        }

        // Reached when no builder supports the type, when the chosen builder returned null, or
        // when it threw.
        if (renderer == null) {
            // if still null throw an exception
            String msg;
            if (drmConfiguration == null) {
                msg = "No builder to playback type " + type + " was found!";
            } else {
                msg = "No builder to playback type " + type + " with DRM configuration " + drmConfiguration + " was found!";
            }

            throw new BranovexPlayerException(BranovexPlayerException.SEVERITY_ERROR, BranovexPlayerException.TYPE_NO_RENDERER_FOUND, msg, null);
        }

        return renderer;
    }

    protected TrackRendererPlugin.TrackRendererBuilder getTrackRendererBuilder(TrackRendererPlugin.Type type, DrmConfiguration drmConfiguration) {
        TrackRendererPlugin.TrackRendererBuilder result = null;
        TrackRendererPlugin.TrackRendererBuilder defaultBuilder = null;
        // Checks every builder. Without a default match, the last supporting builder wins; a
        // supporting default takes precedence, and among several defaults the last one wins. For
        // example, if A supports the type, B is a default that supports it and C supports it, B is
        // chosen.
        for (TrackRendererPlugin.TrackRendererBuilder builder : getTrackRendererBuilders()) {
            if (builder.isTypeSupported(type, drmConfiguration)) {
                result = builder;
                if (builder.isDefault()) {
                    defaultBuilder = builder;
                }
            }
        }

        if (defaultBuilder != null) {
            result = defaultBuilder;
        }

        // Null when no builder supports the type and DRM configuration.
        return result;
    }

    protected List<TrackRendererPlugin.TrackRendererBuilder> getTrackRendererBuilders() {
        if (this.trackRendererBuilders == null) {
            this.trackRendererBuilders = new ArrayList<>();

            // One builder is created per plugin, in the order the SDK returns the plugins, and
            // getTrackRendererBuilder scans them in that order.
            for (TrackRendererPlugin plugin : PlayerSDK.getTrackRendererPlugins()) {
                this.trackRendererBuilders.add(plugin.create());
            }
        }

        return this.trackRendererBuilders;
    }

    /**
     * Returns the DRM session manager for the media source built from these renderers: null when
     * no renderer brings one, the single one when audio and video share it, or one that hands
     * audio formats to the audio renderer's manager and all others to the video renderer's.
     */
    protected DrmSessionManager getDrmSessionManager(List<TrackRendererPlugin.TrackRendererContainer> renderers) {
        DrmSessionManager video = null;
        DrmSessionManager audio = null;
        // Null containers and containers without a manager are skipped. For audio the last manager
        // found is kept; for other tracks the first one is kept.
        for (TrackRendererPlugin.TrackRendererContainer container : renderers) {
            if (container != null && container.drmSessionManager != null) {
                if (container.renderer.getTrackType() == C.TRACK_TYPE_AUDIO) {
                    audio = container.drmSessionManager;
                } else if (video == null) {
                    video = container.drmSessionManager;
                }
            }
        }
        // For example, video M1 with audio M1 returns M1, video M1 with no audio returns M1, and
        // video M1 with audio M2 returns a dispatcher over both.
        if (video == null || audio == null || video == audio) {
            return video != null ? video : audio;
        }
        return new TrackTypeDrmSessionManager(video, audio);
    }

    /**
     * The media source takes one DRM session manager while audio and video may be protected by
     * different ones; this one dispatches by the format's track type.
     */
    private static final class TrackTypeDrmSessionManager implements DrmSessionManager {
        private final DrmSessionManager video;
        private final DrmSessionManager audio;

        TrackTypeDrmSessionManager(DrmSessionManager video, DrmSessionManager audio) {
            this.video = video;
            this.audio = audio;
        }

        private DrmSessionManager select(Format format) {
            // Decides from the sample MIME type; any non-audio type, including text or unknown,
            // goes to the video manager.
            return MimeTypes.getTrackType(format.sampleMimeType) == C.TRACK_TYPE_AUDIO ? audio : video;
        }

        @Override
        public void prepare() {
            // Both managers are prepared with video first, and release follows the same order.
            video.prepare();
            audio.prepare();
        }

        @Override
        public void release() {
            video.release();
            audio.release();
        }

        @Override
        public DrmSession acquireSession(Looper playbackLooper, DrmSessionEventListener.EventDispatcher eventDispatcher, Format format) {
            return select(format).acquireSession(playbackLooper, eventDispatcher, format);
        }

        @Override
        public Class<? extends ExoMediaCrypto> getExoMediaCryptoType(Format format) {
            return select(format).getExoMediaCryptoType(format);
        }
    }
}
