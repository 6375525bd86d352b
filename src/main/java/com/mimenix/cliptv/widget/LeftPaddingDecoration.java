package com.mimenix.cliptv.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.mimenix.cliptv.R;

/**
 * Channel grid: the grid padding on the left of every item.
 */
public class LeftPaddingDecoration extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        outRect.left = (int) view.getResources().getDimension(R.dimen.defalut_item_grid_padding);
    }
}
