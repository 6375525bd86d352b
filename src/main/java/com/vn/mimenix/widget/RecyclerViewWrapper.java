package com.vn.mimenix.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A FrameLayout holding one RecyclerView with a LinearLayoutManager. The list direction comes from
 * android:orientation on this view in the layout ("horizontal" or "vertical", vertical when
 * absent). The RecyclerView does not clip to its padding, so padding set to centre the items
 * leaves the items visible while they scroll through it.
 */
public class RecyclerViewWrapper extends FrameLayout {

    private RecyclerView mRecyclerView;

    public RecyclerViewWrapper(Context context) {
        this(context, null);
    }

    public RecyclerViewWrapper(Context context, AttributeSet attrs) {
        super(context, attrs);
        int orientation = LinearLayoutManager.VERTICAL;
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.orientation});
            orientation = a.getInt(0, LinearLayoutManager.VERTICAL);
            a.recycle();
        }
        mRecyclerView = new RecyclerView(context);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context, orientation, false));
        mRecyclerView.setClipToPadding(false);
        addView(mRecyclerView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        mRecyclerView.setAdapter(adapter);
    }

    public void addItemDecoration(RecyclerView.ItemDecoration decoration) {
        mRecyclerView.addItemDecoration(decoration);
    }

    /**
     * Marks that no more pages will come. The wrapper shows no load-more footer, so there is
     * nothing to hide.
     */
    public void endData() {
    }
}
