/*
 * RecyclerView asks each decoration for every child's offsets during layout, and this one reserves
 * the constructor's padding beneath each item.
 */
package com.mimenix.cliptv.widget.virtualkeyboard;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Leaves padding pixels below every row of the grid.
 */
public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
    private final int padding;

    public SpacesItemDecoration(int padding) {
        this.padding = padding;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Only the bottom edge is set; other edges keep whatever RecyclerView passed in.
        outRect.bottom = padding;
    }
}
