package com.mimenix.cliptv.widget.virtualkeyboard;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holder of one grid item inside a row of {@link AsymmetricRecyclerView}. It carries the holder
 * that the wrapped {@link AGVRecyclerViewAdapter} created for the item.
 *
 * @param <VH> holder type of the wrapped adapter
 */
public class AsymmetricViewHolder<VH extends RecyclerView.ViewHolder> extends RecyclerView.ViewHolder {
    final VH wrappedViewHolder;

    public AsymmetricViewHolder(VH wrappedViewHolder) {
        super(wrappedViewHolder.itemView);
        this.wrappedViewHolder = wrappedViewHolder;
    }

    /**
     * A holder for a plain view, with no wrapped holder.
     */
    public AsymmetricViewHolder(View view) {
        super(view);
        wrappedViewHolder = null;
    }
}
