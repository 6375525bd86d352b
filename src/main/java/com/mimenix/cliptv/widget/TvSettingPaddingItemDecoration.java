package com.mimenix.cliptv.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.mimenix.cliptv.R;

/**
 * Live TV setting cards in a leanback grid: a small gap on every side of each card.
 */
public class TvSettingPaddingItemDecoration extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int padding = (int) view.getResources().getDimension(R.dimen.defalut_item_grid_padding_small);
        outRect.set(padding, padding, padding, padding);
    }
}
