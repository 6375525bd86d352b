package com.vn.mimenix.base.holder;

import android.view.View;

import com.vn.mimenix.adapter.multipleviewtype.BinderViewHolder;

import org.greenrobot.eventbus.EventBus;

import butterknife.ButterKnife;

/**
 * A holder whose @Bind fields are filled from the item view as soon as it is constructed, through
 * the holder class's generated $$ViewBinder.
 */
public class VegaViewHolder extends BinderViewHolder {

    public VegaViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    /**
     * Posts the event on the default EventBus.
     */
    public void sendEvent(Object event) {
        EventBus.getDefault().post(event);
    }
}
