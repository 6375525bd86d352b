/*
 * Common holder type that VegaBindAdapter binders create; adds nothing beyond
 * RecyclerView.ViewHolder.
 */
package com.vn.mimenix.adapter.multipleviewtype;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class BinderViewHolder extends RecyclerView.ViewHolder {

    public BinderViewHolder(View itemView) {
        super(itemView);
    }
}
