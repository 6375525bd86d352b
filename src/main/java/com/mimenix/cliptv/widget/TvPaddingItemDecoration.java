package com.mimenix.cliptv.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.mimenix.cliptv.R;

/**
 * Card lists and grids: every item, the first included, gets the grid padding on its top and left.
 */
public class TvPaddingItemDecoration extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int padding = (int) view.getResources().getDimension(R.dimen.defalut_item_grid_padding);
        outRect.top = padding;
        outRect.left = padding;
    }
}
