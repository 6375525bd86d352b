/*
 * Builds DASH playback models: each build assembles video, audio, subtitle and metadata renderers,
 * configures a DashMediaSource with a custom manifest parser, retry policy, DRM session manager
 * and optional live latency, and hands source and renderers to the callback. The source's load
 * events are routed to a ChunkSampleSourceListener on the controller's main handler. A
 * BranovexPlayerException thrown during the build is reported to the player listeners, and the
 * callback is then not invoked.
 */
package com.branovex.android.player;

import android.net.Uri;

import com.branovex.android.PlayerSDK;
import com.branovex.android.drm.DrmConfiguration;
import com.branovex.android.player.exceptions.BranovexPlayerException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.metadata.MetadataRenderer;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.dash.DefaultDashChunkSource;
import com.google.android.exoplayer2.upstream.DefaultLoadErrorHandlingPolicy;

import java.util.ArrayList;
import java.util.List;

/**
 * The DashPlayerPlugin is a built in plugin to support playback of MPEG DASH.
 */
final class DashPlayerPlugin implements PlayerPlugin {

    /**
     * The DRM configuration plays no part here; only the format value decides.
     */
    @Override
    public boolean isFormatSupported(int format, DrmConfiguration configuration) {
        // 0 is the DASH format
        return format == 0;
    }


    @Override
    public PlayerModelBuilder create() {
        return new DashPlayerModelBuilder();
    }

    private class DashPlayerModelBuilder extends BasePlayerModelBuilder {

        @Override
        public void build(String uri, PlayerController controller, DrmConfiguration configuration, Callback callback) {
            try {
                // 1. create all needed renderers
                List<TrackRendererPlugin.TrackRendererContainer> renderers = new ArrayList<TrackRendererPlugin.TrackRendererContainer>();
                // The list order fixes the renderer order: video, audio, subtitle, then metadata.
                // Each container comes from the inherited createRenderer.
                renderers.add(createRenderer(controller, configuration, TrackRendererPlugin.Type.Video));
                renderers.add(createRenderer(controller, configuration, TrackRendererPlugin.Type.Audio));
                renderers.add(createRenderer(controller, configuration, TrackRendererPlugin.Type.Subtitle));

                // 2. metadata renderer
                MetadataRenderer metadataRenderer = new MetadataRenderer(
                        new MetadataRendererOutput(controller), controller.getMainHandler().getLooper());
                // Metadata output goes to the controller and is delivered on the main handler's
                // looper.
                renderers.add(new TrackRendererPlugin.TrackRendererContainer(metadataRenderer, null));

                // 3. define the liveEdgeLatency, -1 if none is set
                int liveEdgeLatencyMs = -1;
                if(controller.isLiveEdgeLatencySet()){
                    liveEdgeLatencyMs = controller.getLiveEdgeLatency();
                }

                // The SDK-wide setting applies unless a playback state exists, in which case the
                // state's own flag wins.
                boolean mergeVideos = PlayerSDK.MERGE_VIDEO_TRACKS;
                PlaybackState playbackState = controller.getPlaybackState();
                if(playbackState != null){
                    mergeVideos = playbackState.mergeVideoTracks;
                }

                // The DRM session manager is derived from the renderer list, so the renderers must
                // exist before this step. One data source factory serves both manifest and chunk
                // loads.
                DashMediaSource.Factory factory = new DashMediaSource.Factory(
                        new DefaultDashChunkSource.Factory(controller.getDataSourceFactory()),
                        controller.getDataSourceFactory())
                        .setManifestParser(new MPDParser(PlayerSDK.PRESCAN_DASH_MANIFESTS, mergeVideos)) //custom manifest parser
                        .setLoadErrorHandlingPolicy(new DefaultLoadErrorHandlingPolicy(DefaultLoadErrorHandlingPolicy.DEFAULT_MIN_LOADABLE_RETRY_COUNT))
                        .setDrmSessionManager(getDrmSessionManager(renderers));
                if (liveEdgeLatencyMs != -1) {
                    // Without an explicit latency the manifest's suggested presentation delay is used.
                    factory.setLivePresentationDelayMs(liveEdgeLatencyMs, true);
                }
                MediaSource mediaSource = factory.createMediaSource(MediaItem.fromUri(Uri.parse(uri)));
                // Listener callbacks run on the main handler's thread.
                mediaSource.addEventListener(controller.getMainHandler(), new ChunkSampleSourceListener(controller));

                // Reached only when nothing above threw.
                callback.onCompleted(mediaSource, renderers);

            } catch (BranovexPlayerException e) {
                controller.getPlayerListeners().fireError(e);
            }
        }
    }
}
