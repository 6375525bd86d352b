/*
 * Builds a dialog fragment listing the player's subtitle tracks and passes the chosen track to the
 * player controller. The shorter newInstance overloads supply a default title, allow disabling,
 * and use a ToStringConverter, each chaining into the four-argument version. That version reads
 * the current and all tracks from the activity's PlayerView, has collectItems turn them into
 * labels, and stores title, flag, labels and selected index as fragment arguments.
 */
package com.branovex.android.views;

import android.app.Activity;
import android.os.Bundle;

import com.branovex.android.player.PlayerView;
import com.branovex.android.player.models.SubtitleTrack;
import com.branovex.sdk.R;
import com.branovex.utils.Converter;

import java.util.List;

/**
 * Convenience class to create a dialog fragment to select subtitles.
 */
public class SubtitleSelectionDialogFragment extends AbstractSelectionDialog<SubtitleTrack> {

    public static SubtitleSelectionDialogFragment newInstance(Activity activity) {
        return newInstance(activity, activity.getString(R.string.subtitle_track_selection_dialog_title_sdk));
    }

    public static SubtitleSelectionDialogFragment newInstance(Activity activity, String title) {
        return newInstance(activity, title, true);
    }

    public static SubtitleSelectionDialogFragment newInstance(Activity activity, String title, boolean allowDisable) {
        return newInstance(activity, title, allowDisable, new ToStringConverter<SubtitleTrack>());
    }

    public static SubtitleSelectionDialogFragment newInstance(Activity activity, String title, boolean allowDisable, Converter<SubtitleTrack, String> converter) {
        SubtitleSelectionDialogFragment f = new SubtitleSelectionDialogFragment();

        // The activity must implement PlayerViewProvider, or this cast throws ClassCastException.
        final PlayerView playerView = ((PlayerViewProvider)activity).getPlayerView();
        // Called on the new fragment before its arguments are set; getCurrent and getAll only read
        // from the given playerView.
        final Items items = f.collectItems(f.getCurrent(playerView), f.getAll(playerView), converter, allowDisable);

        Bundle args = new Bundle();
        args.putString("title", title);
        args.putBoolean("allowDisable", allowDisable);
        args.putStringArray("items", items.items);
        args.putInt("selected", items.selectedItem);
        f.setArguments(args);
        return f;
    }


    protected SubtitleTrack getCurrent(final PlayerView playerView) {
        return playerView.getPlayerController().getSubtitleTrack();
    }


    @Override
    protected List<SubtitleTrack> getAll(final PlayerView playerView) {
        return playerView.getPlayerController().getSubtitleTracks();
    }


    @Override
    protected void applySelection(final PlayerView playerView, final SubtitleTrack selectedValue) {
        // Applies the track the user picked through the same controller the list was read from.
        playerView.getPlayerController().setSubtitleTrack(selectedValue);
    }
}
