package com.branovex.android.views;

import com.branovex.android.player.PlayerView;

/**
 * Implemented by activities and fragments that host a {@link PlayerView}, so the SDK's dialogs
 * and controls can find it.
 */
public interface PlayerViewProvider {
    PlayerView getPlayerView();
}
