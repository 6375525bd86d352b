/*
 * Checks how the asymmetric grid packs the on-screen keyboard's keys into rows and sizes them.
 * Each test builds a list of keys and wraps it in KeyAdapter. layOut hands that to
 * AsymmetricRecyclerViewAdapter on a grid of 12 requested columns, then measures and lays out
 * twice, with the main looper idled in between. The tests read the grid's children as row
 * LinearLayouts, each holding column LinearLayouts whose children are the key views. The wrapping
 * adapter's item count is therefore the number of rows, not the number of keys.
 */
package com.mimenix.cliptv.widget.virtualkeyboard;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mimenix.cliptv.widget.KeyBoardItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The on-screen keyboard grid: keys packed into rows by their spans and sized from the width. */
@RunWith(RobolectricTestRunner.class)
public class AsymmetricRecyclerViewTest {

    /**
     * The key's TextView is both the item view and the view the label is bound into.
     */
    static class KeyHolder extends RecyclerView.ViewHolder {
        final TextView label;

        KeyHolder(TextView label) {
            super(label);
            this.label = label;
        }
    }

    /**
     * Feeds KeyBoardItems to the grid's adapter, which asks getItem for each item's spans and
     * calls the create and bind methods for the key views.
     */
    static class KeyAdapter extends AGVRecyclerViewAdapter<KeyHolder> {
        final List<KeyBoardItem> items;
        /**
         * Counts the holders made by onCreateViewHolder.
         */
        int created;

        KeyAdapter(List<KeyBoardItem> items) {
            this.items = items;
        }

        @Override
        public KeyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            created++;
            return new KeyHolder(new TextView(parent.getContext()));
        }

        @Override
        public void onBindViewHolder(KeyHolder holder, int position) {
            holder.label.setText(items.get(position).getLabel());
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public AsymmetricItem getItem(int position) {
            return items.get(position);
        }

        @Override
        public int getItemViewType(int position) {
            // The key type's ordinal serves as the view type, so each key type gets its own view
            // type.
            return items.get(position).getType().ordinal();
        }
    }

    /** 12 letters (2x2), then del and space (6x2), then back and next (6x2), as the keyboard builds them. */
    private static List<KeyBoardItem> keyboard() {
        List<KeyBoardItem> items = new ArrayList<>();
        int offset = 0;
        // split("") yields the 12 single letters a to l.
        for (String letter : "abcdefghijkl".split("")) {
            items.add(new KeyBoardItem(2, 2, offset++, letter, KeyBoardItem.Type.KEY_ALPHABET));
        }
        items.add(new KeyBoardItem(6, 2, offset++, "del", KeyBoardItem.Type.KEY_DEL));
        items.add(new KeyBoardItem(6, 2, offset++, "space", KeyBoardItem.Type.KEY_SPACE));
        items.add(new KeyBoardItem(6, 2, offset++, "back", KeyBoardItem.Type.KEY_BACK));
        // offset is not advanced after the last key, so the offsets run from 0 to 15.
        items.add(new KeyBoardItem(6, 2, offset, "next", KeyBoardItem.Type.KEY_NEXT));
        return items;
    }

    private static AsymmetricRecyclerView layOut(Activity activity, KeyAdapter keys, int spacing) {
        AsymmetricRecyclerView grid = new AsymmetricRecyclerView(activity, null);
        FrameLayout root = new FrameLayout(activity);
        // The width leaves room for 12 cells of 100 px plus 11 gaps; with spacing 4 that is 1244
        // px.
        root.addView(grid, new FrameLayout.LayoutParams(1200 + 11 * spacing, 2000));
        activity.setContentView(root);
        grid.setRequestedColumnCount(12);
        grid.setRequestedHorizontalSpacing(spacing);
        grid.setAdapter(new AsymmetricRecyclerViewAdapter<>(activity, grid, keys));
        // The first pass gives the grid its width.
        measureAndLayout(root);
        // The width is known now: cells are rebuilt at their final size.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        measureAndLayout(root);
        return grid;
    }

    private static void measureAndLayout(View root) {
        // The root is fixed at 1400x2000, so the grid gets exactly the size in its layout params.
        root.measure(View.MeasureSpec.makeMeasureSpec(1400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1400, 2000);
    }

    private static LinearLayout row(AsymmetricRecyclerView grid, int index) {
        // Each child of the grid is one packed row.
        return (LinearLayout) grid.getChildAt(index);
    }

    private static View key(AsymmetricRecyclerView grid, int rowIndex, int column) {
        // The row's child at a column is a column LinearLayout, and its first child is the key
        // view that KeyAdapter created.
        return ((LinearLayout) row(grid, rowIndex).getChildAt(column)).getChildAt(0);
    }

    @Test
    public void keysArePackedIntoRowsBySpan() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AsymmetricRecyclerView grid = layOut(activity, new KeyAdapter(keyboard()), 0);

        // The 12 two-column letters fill two rows of 6 (6*2 = 12 columns). del and space (6 + 6)
        // fill one row, and back and next fill another, so 16 keys pack into 4 rows.
        assertEquals(4, grid.getAdapter().getItemCount());
        assertEquals(6, row(grid, 0).getChildCount());
        assertEquals(6, row(grid, 1).getChildCount());
        assertEquals(2, row(grid, 2).getChildCount());
        assertEquals(2, row(grid, 3).getChildCount());
        // g is the seventh letter, so it starts row 1; space is second in row 2, and next is
        // second in row 3.
        assertEquals("a", ((TextView) key(grid, 0, 0)).getText().toString());
        assertEquals("g", ((TextView) key(grid, 1, 0)).getText().toString());
        assertEquals("space", ((TextView) key(grid, 2, 1)).getText().toString());
        assertEquals("next", ((TextView) key(grid, 3, 1)).getText().toString());
    }

    @Test
    public void cellsAreSquareAndSpacedFromTheWidth() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AsymmetricRecyclerView grid = layOut(activity, new KeyAdapter(keyboard()), 4);

        // (1244 - 11 * 4) / 12 = 100 px per cell.
        assertEquals(100, grid.getColumnWidth());
        View letter = key(grid, 0, 0);
        // A two-column key spans two cells plus the one gap between them: 2*100 + 4 = 204. Its
        // height is the same, so the cells are square.
        assertEquals(2 * 100 + 4, letter.getWidth());
        assertEquals(2 * 100 + 4, letter.getHeight());
        View del = key(grid, 2, 0);
        // Six cells and five gaps: 6*100 + 5*4 = 620.
        assertEquals(6 * 100 + 5 * 4, del.getWidth());
        assertEquals(2 * 100 + 4, del.getHeight());
        // Columns after the first are moved right by the spacing.
        assertEquals(204 + 4, ((View) key(grid, 0, 1).getParent()).getLeft());
    }

    @Test
    public void shorterItemsStackInOneColumnAndDataChangesRepack() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<KeyBoardItem> items = new ArrayList<>();
        // tall takes 4 columns and 2 row-heights, while top and bottom each take 4 columns and 1
        // row-height.
        items.add(new KeyBoardItem(4, 2, 0, "tall", KeyBoardItem.Type.KEY_ALPHABET));
        items.add(new KeyBoardItem(4, 1, 1, "top", KeyBoardItem.Type.KEY_ALPHABET));
        items.add(new KeyBoardItem(4, 1, 2, "bottom", KeyBoardItem.Type.KEY_ALPHABET));
        items.add(new KeyBoardItem(12, 1, 3, "wide", KeyBoardItem.Type.KEY_SPACE));
        KeyAdapter adapter = new KeyAdapter(items);
        AsymmetricRecyclerView grid = layOut(activity, adapter, 0);

        // tall fills 4 columns, and top and bottom stack in the next 4 columns. wide needs 12
        // columns and does not fit in the 4 that are left, so it starts row 1, giving 2 rows.
        assertEquals(2, grid.getAdapter().getItemCount());
        LinearLayout stacked = (LinearLayout) row(grid, 0).getChildAt(1);
        assertEquals(2, stacked.getChildCount());
        assertEquals("bottom", ((TextView) stacked.getChildAt(1)).getText().toString());
        // bottom sits under top, one 100 px row further down.
        assertEquals(100, stacked.getChildAt(1).getTop());

        // After wide is removed and the key adapter is notified, the keys are repacked and only
        // row 0 remains.
        items.remove(3);
        adapter.notifyDataSetChanged();
        assertEquals(1, grid.getAdapter().getItemCount());
    }
}
