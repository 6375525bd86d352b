package com.branovex.sdk.subtitles;

import android.util.Log;
import android.view.View;

import com.branovex.android.player.IPlayerView;
import com.branovex.android.views.SubtitlesViewComponent;

/**
 * Provides the {@link SubtitlesView} of a player view. The view is created on the first
 * {@link #getView()} call from the connected player view's context.
 */
class SubtitlesViewComponentImpl implements SubtitlesViewComponent {
    private final SubtitlesPlugin plugin;
    private SubtitlesView view;
    private IPlayerView playerView;

    SubtitlesViewComponentImpl(SubtitlesPlugin plugin) {
        this.plugin = plugin;
    }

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
        this.playerView = null;
    }

    /**
     * Returns null while the plugin is disabled or before a player view was connected.
     */
    @Override
    public View getView() {
        if (view == null && plugin.isEnabled()) {
            if (playerView != null) {
                view = new SubtitlesView(playerView.getRootView().getContext());
            } else {
                Log.w("SubtitlesPlugin", "Unable to create view component! No PlayerView available!");
            }
        }
        return view;
    }
}
