/*
 * Sets only the top offset of each item, to the small grid padding dimension, and leaves the other
 * sides as the superclass set them.
 */
package com.mimenix.cliptv.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.mimenix.cliptv.R;

/**
 * Season list: a small gap above every season.
 */
public class PaddingItemDecoration extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // getDimension returns pixels as a float; the cast drops the fraction, so 6.75 becomes 6.
        outRect.top = (int) view.getResources().getDimension(R.dimen.defalut_item_grid_padding_small);
    }
}
