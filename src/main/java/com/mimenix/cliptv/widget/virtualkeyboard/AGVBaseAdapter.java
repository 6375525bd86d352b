package com.mimenix.cliptv.widget.virtualkeyboard;

import androidx.recyclerview.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * represent a base adapter for {@link AsymmetricRecyclerView} just as fixed data set
 *
 * @param <T> -RecyclerView.ViewHolder
 */
/* package */ interface AGVBaseAdapter<T extends RecyclerView.ViewHolder> {
    /**
     * @return data model for position {@code position}
     */
    AsymmetricItem getItem(int position);

    /**
     * @return basically, the same as getItemViewType of RecyclerView.Adapter
     */
    int getItemViewType(int position);

    /**
     * @return same as getItemCount() of RecyclerView.Adapter
     */
    int getActualItemCount();

    /**
     * same as onCreateViewHolder of RecyclerView.Adapter
     * just with additional index parameter
     */
    AsymmetricViewHolder<T> onCreateAsymmetricViewHolder(int viewType, ViewGroup parent, int index);

    /**
     * same as onBindViewHolder of RecyclerView.Adapter
     * just with additional parent parameter
     */
    void onBindAsymmetricViewHolder(AsymmetricViewHolder<T> holder, ViewGroup parent, int position);

    /**
     * same as notifyDataSetChanged of RecyclerView.Adapter
     */
    void notifyDataSetChanged();
}
