/*
 * Plugin that accepts one numeric format code and builds an HLS playback model. Its builder
 * creates video, audio and subtitle renderers plus a metadata renderer, derives a DRM session
 * manager from that list, and builds an HlsMediaSource from the URL with the controller's data
 * source factory. Source events go to a ChunkSampleSourceListener on the main handler, and the
 * source and renderers reach the caller through the callback.
 */
package com.branovex.android.player;

import android.net.Uri;

import com.branovex.android.drm.DrmConfiguration;
import com.branovex.android.player.exceptions.BranovexPlayerException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.metadata.MetadataRenderer;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;

import java.util.ArrayList;
import java.util.List;

final class HlsPlayerPlugin implements PlayerPlugin {

    @Override
    public boolean isFormatSupported(int format, DrmConfiguration drmConfiguration) {
        // Only the value 1 is accepted; the DRM configuration is not consulted.
        return format == 1;
    }

    @Override
    public PlayerModelBuilder create() {
        return new HlsPlayerModelBuilder();
    }

    private class HlsPlayerModelBuilder extends BasePlayerModelBuilder {

        @Override
        public void build(String url, PlayerController playerController, DrmConfiguration drmConfiguration, Callback callback) {
            try {
                List<TrackRendererPlugin.TrackRendererContainer> renderers = new ArrayList<>();
                renderers.add(createRenderer(playerController, drmConfiguration, TrackRendererPlugin.Type.Video));
                renderers.add(createRenderer(playerController, drmConfiguration, TrackRendererPlugin.Type.Audio));
                renderers.add(createRenderer(playerController, drmConfiguration, TrackRendererPlugin.Type.Subtitle));

                // Metadata render.
                MetadataRenderer id3Renderer = new MetadataRenderer(new MetadataRendererOutput(playerController), playerController.getMainHandler().getLooper());
                // The metadata renderer delivers output on the controller's main looper; its
                // container gets null as the second argument, and it is added before the DRM
                // lookup, so the lookup sees all four entries.
                renderers.add(new TrackRendererPlugin.TrackRendererContainer(id3Renderer, null));

                final HlsMediaSource hlsMediaSource = new HlsMediaSource.Factory(playerController.getDataSourceFactory())
                        .setDrmSessionManager(getDrmSessionManager(renderers))
                        .createMediaSource(MediaItem.fromUri(Uri.parse(url)));
                hlsMediaSource.addEventListener(playerController.getMainHandler(), new ChunkSampleSourceListener(playerController));
                callback.onCompleted(hlsMediaSource, renderers);
            } catch (BranovexPlayerException e) {
                // A failure in renderer creation or the DRM lookup skips the callback and is sent
                // to the player listeners.
                playerController.getPlayerListeners().fireError(e);
            }
        }
    }
}
