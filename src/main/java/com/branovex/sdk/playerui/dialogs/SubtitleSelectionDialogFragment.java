/*
 * Offers the player's subtitle tracks in the single choice dialog. With allowDisable an "off"
 * entry comes first, and choosing it passes null to setSubtitleTrack. The labels are fixed when
 * newInstance runs, while a click indexes into the list getAll returns at that time.
 */
package com.branovex.sdk.playerui.dialogs;

import android.os.Bundle;

import com.branovex.android.player.IPlayerView;
import com.branovex.android.player.models.SubtitleTrack;
import com.branovex.utils.Converter;

import java.util.List;

/**
 * Fragment whose choice list is the player's subtitle tracks, optionally with an "off" entry.
 */
public class SubtitleSelectionDialogFragment extends AbstractSelectionDialog<SubtitleTrack> {

    @Override
    protected SubtitleTrack getCurrent(IPlayerView playerView) {
        return playerView.getPlayerController().getSubtitleTrack();
    }

    @Override
    protected List<SubtitleTrack> getAll(IPlayerView playerView) {
        return playerView.getPlayerController().getSubtitleTracks();
    }

    @Override
    protected void applySelection(IPlayerView playerView, SubtitleTrack selectedValue) {
        // Null here means the "off" entry was chosen or the index fell outside the current track
        // list.
        playerView.getPlayerController().setSubtitleTrack(selectedValue);
    }

    public static SubtitleSelectionDialogFragment newInstance(IPlayerView playerView, String title, boolean allowDisable, Converter<SubtitleTrack, String> converter) {
        SubtitleSelectionDialogFragment fragment = new SubtitleSelectionDialogFragment();
        // Worked example: with allowDisable, tracks [en, de] and no active track, the labels are
        // [off label, en, de] and the selected index is 0. Clicking "de" (which 2) then applies
        // index 1.
        Items items = fragment.collectItems(fragment.getCurrent(playerView), fragment.getAll(playerView), converter, allowDisable);
        fragment.setPlayerView(playerView);

        Bundle args = new Bundle();
        args.putString("title", title);
        args.putBoolean("allowDisable", allowDisable);
        args.putStringArray("items", items.items);
        args.putInt("selected", items.selectedItem);
        fragment.setArguments(args);
        return fragment;
    }
}
