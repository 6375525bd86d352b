/*
 * Lets the user pick the player view's scaling mode from a fixed list of three values. getAll
 * ignores the view, so the labels built in newInstance and the index a click resolves both refer
 * to the same list. No "off" entry is offered, because newInstance passes allowDisable as false.
 */
package com.branovex.sdk.playerui.dialogs;

import android.os.Bundle;

import com.branovex.android.player.IPlayerView;
import com.branovex.utils.Converter;

import java.util.Arrays;
import java.util.List;

/**
 * Fragment to choose the scaling mode of the player view: 0 fit, 1 zoom, 2 stretch.
 */
public class ScalingModeSelectionDialogFragment extends AbstractSelectionDialog<Integer> {

    /**
     * The order matters because the dialog index of a click is the index into this list. For
     * example, clicking the second entry applies mode 1.
     */
    private static final List<Integer> MODES = Arrays.asList(0, 1, 2);

    /**
     * Labels the scaling modes.
     */
    public static class ScalingModeConverter implements Converter<Integer, String> {
        @Override
        public String convert(Integer source) {
            // A label for null is only requested when an "off" entry is built, which this class's
            // newInstance never asks for.
            if (source == null) {
                return "Default";
            }
            switch (source) {
                case 0:
                    return "Fit";
                case 1:
                    return "Zoom";
                case 2:
                    return "Stretch";
                default:
                    // Values outside 0 to 2 are shown as their number; for example, 5 becomes "5".
                    return String.valueOf(source);
            }
        }
    }

    @Override
    protected Integer getCurrent(IPlayerView playerView) {
        // If the view reports a mode that is not in MODES, selectedItem stays -1 and no entry is
        // checked.
        return playerView.getScalingMode();
    }

    @Override
    protected List<Integer> getAll(IPlayerView playerView) {
        return MODES;
    }

    @Override
    protected void applySelection(IPlayerView playerView, Integer selectedValue) {
        // A null value, from an index outside the list, leaves the current mode unchanged, unlike
        // the track dialogs, which pass null on.
        if (selectedValue != null) {
            playerView.setScalingMode(selectedValue);
        }
    }

    public static ScalingModeSelectionDialogFragment newInstance(IPlayerView playerView, String title, Converter<Integer, String> converter) {
        ScalingModeSelectionDialogFragment fragment = new ScalingModeSelectionDialogFragment();
        Items items = fragment.collectItems(fragment.getCurrent(playerView), fragment.getAll(playerView), converter, false);
        fragment.setPlayerView(playerView);

        Bundle args = new Bundle();
        args.putString("title", title);
        args.putBoolean("allowDisable", false);
        args.putStringArray("items", items.items);
        args.putInt("selected", items.selectedItem);
        fragment.setArguments(args);
        return fragment;
    }
}
