package com.mimenix.cliptv.widget.virtualkeyboard;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Adapter of {@link AsymmetricRecyclerView}. It wraps an {@link AGVRecyclerViewAdapter} whose
 * items have column and row spans, and shows them packed into rows: each position of this adapter
 * is a row holding several items of the wrapped one.
 * <p>
 * getItemViewType and getItem answer for item positions of the wrapped adapter, as
 * {@link AGVBaseAdapter} asks; the rows themselves are all built the same way.
 *
 * @param <T> holder type of the wrapped adapter
 */
public class AsymmetricRecyclerViewAdapter<T extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<AdapterImpl.ViewHolder> implements AGVBaseAdapter<T> {
    private final AsymmetricRecyclerView recyclerView;
    private final AGVRecyclerViewAdapter<T> wrappedAdapter;
    private final AdapterImpl<T> adapterImpl;

    public AsymmetricRecyclerViewAdapter(Context context, AsymmetricRecyclerView recyclerView,
                                         AGVRecyclerViewAdapter<T> wrappedAdapter) {
        this.recyclerView = recyclerView;
        this.wrappedAdapter = wrappedAdapter;
        this.adapterImpl = new AdapterImpl<>(context, this, recyclerView);
        // Any change in the wrapped data packs the rows again.
        wrappedAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                recalculateItemsPerRow();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                recalculateItemsPerRow();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                recalculateItemsPerRow();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                recalculateItemsPerRow();
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                recalculateItemsPerRow();
            }
        });
        adapterImpl.recalculateItemsPerRow();
    }

    @Override
    public AdapterImpl.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return adapterImpl.onCreateViewHolder();
    }

    @Override
    public void onBindViewHolder(AdapterImpl.ViewHolder holder, int position) {
        adapterImpl.onBindViewHolder(holder, position, recyclerView);
    }

    @Override
    public void onViewRecycled(AdapterImpl.ViewHolder holder) {
        super.onViewRecycled(holder);
        adapterImpl.recycle(holder);
    }

    /**
     * @return the number of rows
     */
    @Override
    public int getItemCount() {
        return adapterImpl.getRowCount();
    }

    @Override
    public AsymmetricItem getItem(int position) {
        return wrappedAdapter.getItem(position);
    }

    @Override
    public int getItemViewType(int position) {
        return wrappedAdapter.getItemViewType(position);
    }

    @Override
    public int getActualItemCount() {
        return wrappedAdapter.getItemCount();
    }

    @Override
    public AsymmetricViewHolder<T> onCreateAsymmetricViewHolder(int viewType, ViewGroup parent, int index) {
        return new AsymmetricViewHolder<>(wrappedAdapter.onCreateViewHolder(parent, viewType));
    }

    @Override
    public void onBindAsymmetricViewHolder(AsymmetricViewHolder<T> holder, ViewGroup parent, int position) {
        wrappedAdapter.onBindViewHolder(holder.wrappedViewHolder, position);
    }

    /**
     * Packs the items into rows again and redraws, e.g. after the column count or width changed.
     */
    public void recalculateItemsPerRow() {
        adapterImpl.recalculateItemsPerRow();
        notifyDataSetChanged();
    }
}
