package com.mimenix.cliptv.widget.virtualkeyboard;

import androidx.recyclerview.widget.RecyclerView;

/**
 * represent base adapter for {@link AsymmetricRecyclerView} which support recycling items
 *
 * @param <VH> the same as <VH> for RecyclerView.Adapter<VH>
 */
public abstract class AGVRecyclerViewAdapter <VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    /**
     * returns the model at the given position
     *
     * @param position index
     * @return model
     */
    public abstract AsymmetricItem getItem(int position);
}
