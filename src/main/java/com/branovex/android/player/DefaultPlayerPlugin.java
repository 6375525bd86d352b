/*
 * Registers the SDK's built-in plugins: renderer plugins for clear and DRM-protected tracks and
 * for subtitles, a view plugin for subtitle rendering, a subtitle preview builder, and player
 * plugins for DASH, HLS, Smooth Streaming and extractor-based playback. The view plugin creates a
 * subtitles view component that builds its SubtitleView lazily once a player view has connected.
 */
package com.branovex.android.player;

import android.util.Log;
import android.view.View;

import com.branovex.android.PlayerSDK;
import com.branovex.android.Plugin;
import com.branovex.android.subtitles.ExoSubtitlesPreviewBuilder;
import com.branovex.android.views.SubtitlesViewComponent;
import com.google.android.exoplayer2.ui.SubtitleView;

/**
 * Default plugin that registers the built in renderer, subtitle and player plugins.
 */
public final class DefaultPlayerPlugin extends Plugin {

    @Override
    protected void register() {
        //Audio/Video for Clear Track
        PlayerSDK.register(new ClearTrackRendererPlugin());
        //Widevine support
        PlayerSDK.register(new WidevineTrackRendererPlugin());
        //Playready support
        PlayerSDK.register(new PlayreadyTrackRendererPlugin());
        //Exoplayer based Subtitle support
        PlayerSDK.register(new ExoSubtitlesRendererPlugin());
        //Provide rendering of ExoSubtitles
        PlayerSDK.register(new ExoSubtitlesPlayerViewPlugin());
        //and use ExoSubtitlesPreviewBuilder to provide a preview
        PlayerSDK.SUBTITLE_PREVIEW_BUILDER = new ExoSubtitlesPreviewBuilder();


        // Player plugins for the streaming formats and for extractor-based playback.
        PlayerSDK.register(new DashPlayerPlugin());
        PlayerSDK.register(new HlsPlayerPlugin());
        PlayerSDK.register(new SmoothStreamingPlayerPlugin());
        PlayerSDK.register(new ExtractorPlayerPlugin());
    }

    private static class ExoSubtitlesPlayerViewPlugin implements PlayerViewPlugin {
        @Override
        public PlayerViewComponent create() {
            // Each create call returns a new component, so no SubtitleView is shared between
            // components.
            return new ExoSubtitlesViewComponentImpl();
        }

        @Override
        public String toString() {
            return "DefaultSubtitlesViewComponent";
        }
    }


    /**
     * Holds at most one SubtitleView, created on the first getView call made while a player view
     * is connected.
     */
    private static class ExoSubtitlesViewComponentImpl implements SubtitlesViewComponent {
        private SubtitleView view;
        private IPlayerView playerView;

        @Override
        public Class id() {
            return SubtitlesViewComponent.class;
        }

        @Override
        public void onPlayerControllerConnected(IPlayerView playerView) {
            this.playerView = playerView;
        }

        @Override
        public void onPlayerControllerDisconnected(IPlayerView playerView) {
            // Only the player view reference is cleared; an already created SubtitleView is kept
            // and still returned by later getView calls.
            this.playerView = null;
        }

        @Override
        public View getView() {
            // The view is built from the player view's root context; before any connection getView
            // returns null and logs a warning.
            if (playerView != null && view == null) {
                view = new SubtitleView(playerView.getRootView().getContext());
            } else if (view == null) {
                Log.w("SubtitlesPlugin", "Unable to create view component! No PlayerView available!");
            }
            return view;
        }
    }


}
