package com.branovex.android.views;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import com.branovex.android.player.PlayerView;
import com.branovex.utils.Converter;

import java.util.List;

/**
 * Single choice dialog over the values of a {@link PlayerView}, for example its subtitle tracks.
 * The labels, the selected index, the title and whether an "off" entry comes first are read from
 * the arguments ("items", "selected", "title", "allowDisable"). The hosting activity must
 * implement {@link PlayerViewProvider}.
 */
public abstract class AbstractSelectionDialog<T> extends DialogFragment {

    /**
     * Labels of the choices and the index of the current one (-1 for none).
     */
    public static class Items {
        public String[] items;
        public int selectedItem;
    }

    /**
     * With allowDisable the first label is the converter's label for null, which stands for "off".
     */
    protected Items collectItems(T current, List<T> all, Converter<T, String> converter, boolean allowDisable) {
        final int offset = allowDisable ? 1 : 0;
        final Items result = new Items();
        result.items = new String[all.size() + offset];
        result.selectedItem = -1;
        if (allowDisable) {
            result.items[0] = converter.convert(null);
            if (current == null) {
                result.selectedItem = 0;
            }
        }
        for (int i = 0; i < all.size(); i++) {
            result.items[i + offset] = converter.convert(all.get(i));
            if (current != null && current.equals(all.get(i))) {
                result.selectedItem = i + offset;
            }
        }
        return result;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Bundle args = getArguments();
        final boolean allowDisable = args.getBoolean("allowDisable");
        return new AlertDialog.Builder(getActivity())
                .setTitle(args.getString("title"))
                .setSingleChoiceItems(args.getStringArray("items"), args.getInt("selected", -1), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        final PlayerView playerView = ((PlayerViewProvider) getActivity()).getPlayerView();
                        if (playerView != null) {
                            final int index = allowDisable ? which - 1 : which;
                            final List<T> all = getAll(playerView);
                            applySelection(playerView, index < 0 || index >= all.size() ? null : all.get(index));
                        }
                        dialog.dismiss();
                    }
                })
                .create();
    }

    protected abstract T getCurrent(PlayerView playerView);

    protected abstract List<T> getAll(PlayerView playerView);

    protected abstract void applySelection(PlayerView playerView, T selectedValue);
}
