/*
 * Builds a selection dialog for the player's video quality. The current quality (null when the
 * quality mode is -1) and the controller's list of qualities are turned by collectItems into
 * display strings and a selected index. newInstance stores these in the fragment arguments with
 * the title and allowDisable flag, and a chosen value is sent back through setVideoQuality.
 */
package com.branovex.sdk.playerui.dialogs;

import android.os.Bundle;

import com.branovex.android.player.IPlayerView;
import com.branovex.android.player.PlayerController;
import com.branovex.android.player.models.VideoTrackQuality;
import com.branovex.utils.Converter;

import java.util.List;

public class VideoQualitySelectionDialogFragment extends AbstractSelectionDialog<VideoTrackQuality> {
    protected VideoTrackQuality getCurrent(IPlayerView playerView) {
        PlayerController controller = playerView.getPlayerController();
        VideoTrackQuality quality = controller.getVideoQuality();
        // Mode -1 means no fixed quality is selected
        if (controller.getVideoQualityMode() == -1) {
            quality = null;
        }
        return quality;
    }

    @Override
    protected List<VideoTrackQuality> getAll(IPlayerView playerView) {
        return playerView.getPlayerController().getVideoQualities();
    }

    @Override
    protected void applySelection(IPlayerView playerView, VideoTrackQuality selectedValue) {
        playerView.getPlayerController().setVideoQuality(selectedValue);
    }

    public static VideoQualitySelectionDialogFragment newInstance(IPlayerView playerView, String title, boolean allowDisable, Converter<VideoTrackQuality, String> converter) {
        VideoQualitySelectionDialogFragment fragment = new VideoQualitySelectionDialogFragment();
        // Items are computed from the player's state when the fragment is created, so the list
        // reflects the qualities available at that moment rather than when the dialog is shown.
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
