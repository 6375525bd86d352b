package com.branovex.android.views;

import android.view.View;

import com.branovex.android.player.PlayerViewPlugin;

/**
 * Player view component that adds only a getter for its subtitle view.
 */
public interface SubtitlesViewComponent extends PlayerViewPlugin.PlayerViewComponent {

    ///\c View providing the display area to draw subtitles.
    View getView();
}
