/*
 * Plugin that reports support for one numeric format code and builds a progressive playback model
 * for it. Its builder creates video, audio and subtitle renderers, derives a DRM session manager
 * from them, and wraps the URL in a progressive media source using the default extractors and the
 * controller's data source factory. The source and renderers go to the caller through the
 * callback, while a builder failure and each load error from the source are reported to the
 * controller's player listeners instead.
 */
package com.branovex.android.player;

import android.net.Uri;

import com.branovex.android.drm.DrmConfiguration;
import com.branovex.android.player.exceptions.BranovexPlayerException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.LoadEventInfo;
import com.google.android.exoplayer2.source.MediaLoadData;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.MediaSourceEventListener;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

final class ExtractorPlayerPlugin implements PlayerPlugin {

    @Override
    public boolean isFormatSupported(int format, DrmConfiguration drmConfiguration) {
        // Only the value 3 is accepted; the DRM configuration is not consulted.
        return format == 3;
    }

    @Override
    public PlayerModelBuilder create() {
        // Each call returns a new builder.
        return new ExtractorPlayerModelBuilder();
    }

    private class ExtractorPlayerModelBuilder extends BasePlayerModelBuilder {

        @Override
        public void build(String url, PlayerController playerController, DrmConfiguration drmConfiguration, Callback callback) {
            try {
                // Renderers are added in video, audio, subtitle order, and the same list is passed
                // both to the DRM lookup and to the callback.
                List<TrackRendererPlugin.TrackRendererContainer> renderers = new ArrayList<>();
                renderers.add(createRenderer(playerController, drmConfiguration, TrackRendererPlugin.Type.Video));
                renderers.add(createRenderer(playerController, drmConfiguration, TrackRendererPlugin.Type.Audio));
                renderers.add(createRenderer(playerController, drmConfiguration, TrackRendererPlugin.Type.Subtitle));
                ProgressiveMediaSource mediaSource = new ProgressiveMediaSource.Factory(playerController.getDataSourceFactory(), new DefaultExtractorsFactory())
                        .setDrmSessionManager(getDrmSessionManager(renderers))
                        .createMediaSource(MediaItem.fromUri(Uri.parse(url)));
                // Load events are delivered on the controller's main handler.
                mediaSource.addEventListener(playerController.getMainHandler(), new ExtractorMediaSourceEventListener(playerController));
                // Reached only when every step succeeded; on a BranovexPlayerException the
                // callback is never called and the error goes to the listeners.
                callback.onCompleted(mediaSource, renderers);
            } catch (BranovexPlayerException e) {
                playerController.getPlayerListeners().fireError(e);
            }
        }

    }

    private class ExtractorMediaSourceEventListener implements MediaSourceEventListener {

        private final PlayerController playerController;

        private ExtractorMediaSourceEventListener(PlayerController playerController) {
            this.playerController = playerController;
        }

        @Override
        public void onLoadError(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId, LoadEventInfo loadEventInfo,
                                MediaLoadData mediaLoadData, IOException error, boolean wasCanceled) {
            // Each load error, whether or not the load was canceled, becomes a warning-severity
            // download error carrying the IOException's message.
            playerController.getPlayerListeners().fireError(
                    new BranovexPlayerException(
                            BranovexPlayerException.SEVERITY_WARNING,
                            BranovexPlayerException.TYPE_DOWNLOAD_ERROR,
                            error.getMessage()
                    )
            );
        }
    }
}
