package com.vn.mimenix.adapter.multipleviewtype;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws one item of a VegaBindAdapter: the layout to inflate, the holder made from it, and how the
 * item fills the holder. All binders of one class share one view type.
 */
public abstract class DataBinder {

    private RecyclerView.Adapter<?> adapter;

    public abstract BinderViewHolder newHolder(View itemView);

    public abstract void bindViewHolder(BinderViewHolder holder, int position);

    public abstract int getLayoutResource();

    /**
     * The adapter this binder was added to, or null before it is added.
     */
    public RecyclerView.Adapter<?> getAdapter() {
        return adapter;
    }

    void setAdapter(RecyclerView.Adapter<?> adapter) {
        this.adapter = adapter;
    }
}
