package com.vn.mimenix.adapter.multipleviewtype;

/**
 * An endless VegaBindAdapter: after the last item the list starts again from the first. Adapter
 * position p shows item p % size(), so the first round's positions equal the item indices;
 * size() and getItemData() count items, getItemCount() counts positions.
 */
public class CircularAdapter extends VegaBindAdapter {

    @Override
    public int getItemCount() {
        return size() == 0 ? 0 : Integer.MAX_VALUE;
    }

    @Override
    protected int getDataPosition(int position) {
        return position % size();
    }
}
