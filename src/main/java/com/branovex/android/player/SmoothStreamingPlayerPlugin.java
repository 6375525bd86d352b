/*
 * Builds ExoPlayer Smooth Streaming media sources for one format code. create hands out a fresh
 * ModelBuilder, whose build makes video, audio and subtitle renderers, derives the DRM session
 * manager from them, assembles an SsMediaSource from the controller's settings and passes source
 * and renderers to the callback.
 */
package com.branovex.android.player;

import android.net.Uri;

import com.branovex.android.drm.DrmConfiguration;
import com.branovex.android.player.exceptions.BranovexPlayerException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.source.smoothstreaming.DefaultSsChunkSource;
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;
import com.google.android.exoplayer2.upstream.DefaultLoadErrorHandlingPolicy;

import java.util.ArrayList;
import java.util.List;

class SmoothStreamingPlayerPlugin implements PlayerPlugin {

    @Override
    public boolean isFormatSupported(int format, DrmConfiguration drm) {
        // The DRM configuration is not consulted; only the format code decides.
        return format == 2;
    }

    @Override
    public PlayerModelBuilder create() {
        return new ModelBuilder();
    }

    private class ModelBuilder extends BasePlayerModelBuilder {

        @Override
        public void build(String url, PlayerController playerController, DrmConfiguration drmConfiguration, Callback callback) {
            try {

                // Renderers are added in video, audio, subtitle order, and the same list feeds
                // both getDrmSessionManager and the callback.
                List<TrackRendererPlugin.TrackRendererContainer> renderers = new ArrayList<>();
                renderers.add(createRenderer(playerController, drmConfiguration, TrackRendererPlugin.Type.Video));
                renderers.add(createRenderer(playerController, drmConfiguration, TrackRendererPlugin.Type.Audio));
                renderers.add(createRenderer(playerController, drmConfiguration, TrackRendererPlugin.Type.Subtitle));

                // The controller's data source factory serves both chunk and manifest loading, and
                // the live delay is the controller's live edge latency.
                final SsMediaSource smoothStreamingMediaSource = new SsMediaSource.Factory(
                        new DefaultSsChunkSource.Factory(playerController.getDataSourceFactory()), playerController.getDataSourceFactory())
                        .setLoadErrorHandlingPolicy(new DefaultLoadErrorHandlingPolicy(DefaultLoadErrorHandlingPolicy.DEFAULT_MIN_LOADABLE_RETRY_COUNT))
                        .setLivePresentationDelayMs(playerController.getLiveEdgeLatency())
                        .setDrmSessionManager(getDrmSessionManager(renderers))
                        .createMediaSource(MediaItem.fromUri(Uri.parse(url)));
                // Load events are delivered on the controller's main handler.
                smoothStreamingMediaSource.addEventListener(playerController.getMainHandler(),
                        new ChunkSampleSourceListener(playerController));

                callback.onCompleted(smoothStreamingMediaSource, renderers);
            } catch (BranovexPlayerException e) {
                // On this failure the callback is never called; the error reaches the player
                // listeners instead, and other exception types are not caught here.
                playerController.getPlayerListeners().fireError(e);
            }
        }

    }
}
