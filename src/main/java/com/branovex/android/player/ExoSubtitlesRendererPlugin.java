/*
 * Supplies ExoPlayer's text renderer for subtitle tracks. The plugin hands out a builder. The
 * builder accepts only the Subtitle type, and it is marked non-default, so a registered subtitles
 * plugin is preferred over it.
 */
package com.branovex.android.player;

import android.util.Log;
import android.view.View;

import com.branovex.android.drm.DrmConfiguration;
import com.branovex.android.views.SubtitlesViewComponent;
import com.google.android.exoplayer2.text.TextRenderer;
import com.google.android.exoplayer2.ui.SubtitleView;

/**
 * Renders subtitles with ExoPlayer's {@link TextRenderer} into a {@link SubtitleView}. The view is
 * taken from the player view's {@link SubtitlesViewComponent} when that provides a SubtitleView.
 * The builder is not a default builder, so a registered subtitles plugin takes precedence.
 */
public class ExoSubtitlesRendererPlugin implements TrackRendererPlugin {

    @Override
    public TrackRendererBuilder create() {
        return new Builder();
    }

    static class Builder implements TrackRendererBuilder {

        @Override
        public boolean isDefault() {
            return false;
        }

        @Override
        public boolean isTypeSupported(Type type, DrmConfiguration config) {
            return type == Type.Subtitle;
        }

        @Override
        public TrackRendererContainer createRenderer(Type type, PlayerController playerController, DrmConfiguration config) {
            // Any other type gets null, so callers must check the result.
            if (!isTypeSupported(type, config)) {
                return null;
            }
            SubtitleView subtitleView = null;
            final IPlayerView playerView = playerController.getPlayerView();
            // The view is only looked up on a PlayerView; any other IPlayerView, or a component
            // whose view is not a SubtitleView, leads to the fallback below.
            if (playerView instanceof PlayerView) {
                final SubtitlesViewComponent component = ((PlayerView) playerView).getComponent(SubtitlesViewComponent.class);
                final View view = component == null ? null : component.getView();
                if (view instanceof SubtitleView) {
                    subtitleView = (SubtitleView) view;
                }
            }
            if (subtitleView == null) {
                Log.w("ExoSubtitlesRenderer", "No SubtitleView available from the player view, creating one");
                // The fallback view is created here and handed to the container together with the
                // renderer; this method does not add it to a layout, so cues only become visible
                // if that view is shown somewhere else.
                subtitleView = new SubtitleView(playerController.getContext());
            }
            // Passing the main handler's looper makes ExoPlayer deliver the renderer's cue output
            // on the main thread, where the SubtitleView may be updated.
            return new TrackRendererContainer(
                    new TextRenderer(subtitleView, playerController.getMainHandler().getLooper()), subtitleView);
        }
    }
}
