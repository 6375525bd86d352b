/*
 * Binds one Channel to a row of the channel list on a TV screen: it loads the channel logo, wires
 * D-pad focus between rows and toward the time list, and reports focus on the event bus. When a
 * row gains focus, it stores its view id in the Channel and posts a channel focus event. When a
 * row loses focus, a check runs 100 ms later, finds where focus went, and updates the highlighted
 * row kept in MemoryShared. Row ids are position plus 1000, so up and down focus reach
 * neighbouring rows by adding or subtracting one.
 */
package com.mimenix.cliptv.viewmodel;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;

import com.squareup.picasso.Picasso;
import com.mimenix.cliptv.R;
import com.mimenix.cliptv.event.FocusEvent;
import com.mimenix.cliptv.event.NotifyEvent;
import com.mimenix.cliptv.model.Channel;
import com.mimenix.cliptv.shared.MemoryShared;
import com.vn.mimenix.adapter.multipleviewtype.BinderViewHolder;
import com.vn.mimenix.adapter.multipleviewtype.VegaDataBinder;
import com.vn.mimenix.base.holder.VegaViewHolder;

import org.greenrobot.eventbus.EventBus;

public class LoggedChannelItemView extends VegaDataBinder<Channel> {

    /**
     * Holds the holder from the latest bindViewHolder call; the focus listeners read this field,
     * not the holder passed in, so they act on whichever holder was bound last.
     */
    public PhotoViewHolder photoHolder;

    public LoggedChannelItemView(Channel channel) {
        super(channel);
    }

    @Override
    public void bindViewHolder(BinderViewHolder viewHolder, int position) {
        photoHolder = (PhotoViewHolder) viewHolder;
        // The request is tagged with the view's context, which Picasso lets callers use to pause
        // or cancel every request sharing that tag.
        Picasso.with(photoHolder.mImageView.getContext()).load(data.getLogo())
                .tag(photoHolder.mImageView.getContext()).into(photoHolder.mImageView);
        photoHolder.mItem.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(final View v, boolean hasFocus) {

                if (hasFocus) {
                    // The row's id is written to the Channel before the event is posted, so
                    // subscribers that receive the Channel can read which view holds focus.
                    data.setViewId(v.getId());
                    EventBus.getDefault().post(new FocusEvent<>(FocusEvent.Type.TV_CHANNEL_FOCUS_CHANGE, data));
                    // Only the row at position 1 sends ENABLE_CENTER_LOCK through its holder.
                    if (data.getPosition() == 1) {
                        photoHolder.sendEvent(new NotifyEvent(NotifyEvent.Type.ENABLE_CENTER_LOCK));
                    }

                } else {
                    // Once focus has settled, keep this item highlighted if focus moved to the time list
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            // By the time this runs, focus has moved on, so getCurrentFocus gives
                            // the newly focused view; only a String tag on that view is examined,
                            // and a missing context, view or tag does nothing.
                            if (v.getContext() != null && v.getContext() instanceof Activity) {
                                final View currentView = ((Activity) v.getContext()).getCurrentFocus();
                                String tag = currentView != null && currentView.getTag() instanceof String ? (String) currentView.getTag() : null;
                                if (tag != null) {

                                    if (tag.equals("logged_time_tag")) {
                                        // Focus went to the time list, so this row is painted in
                                        // the selected colour. The remembered row is reset to the
                                        // normal background and replaced by this one, but only
                                        // when the slot already holds a view.
                                        photoHolder.mItem.setBackgroundColor(v.getContext().getResources().getColor(R.color.tv_logged_item_selected));

                                        if (MemoryShared.getDefault().getCurrentFocusView() != null) {
                                            MemoryShared.getDefault().getCurrentFocusView().setBackgroundResource(R.drawable.bg_tv_logged_item);
                                            MemoryShared.getDefault().setCurrentFocusView(photoHolder.mItem);
                                        }
                                    }

                                    // Focus stayed in the channel list, so this row returns to the
                                    // normal background and becomes the remembered row, again only
                                    // when the slot is already filled.
                                    if (tag.equals("logged_channel_tag")) {
                                        photoHolder.mItem.setBackgroundResource(R.drawable.bg_tv_logged_item);
                                        if (MemoryShared.getDefault().getCurrentFocusView() != null) {
                                            MemoryShared.getDefault().setCurrentFocusView(photoHolder.mItem);
                                        }
                                    }


                                }
                            }
                        }
                    }, 100);
                }

            }
        });
        // Channel items get ids from 1000 upwards; right focus goes to the first time item
        photoHolder.mItem.setId(data.getPosition() + 1000);
        // A selected channel requests focus on every bind, which fires the focus listener set
        // above and posts its event.
        if (data.isSelected()) {
            photoHolder.mItem.requestFocus();
        }
        // Right focus always targets id 1000000, the id LoggedTimeItemView gives its first row.
        photoHolder.mItem.setNextFocusRightId(1000000);
        // The first row points up at itself and the last points down at itself, so focus stops at
        // both ends; for example, position 3 has id 1003, up 1002 and down 1004, with getSize
        // taken as the row count.
        if (data.getPosition() == 0) {
            photoHolder.mItem.setNextFocusUpId(photoHolder.mItem.getId());
        } else {
            photoHolder.mItem.setNextFocusUpId(photoHolder.mItem.getId() - 1);
        }
        if (data.getPosition() == data.getSize() - 1) {
            photoHolder.mItem.setNextFocusDownId(photoHolder.mItem.getId());
        } else {
            photoHolder.mItem.setNextFocusDownId(photoHolder.mItem.getId() + 1);
        }
    }

    @Override
    public BinderViewHolder newHolder(View v) {
        return new PhotoViewHolder(v);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.item_logged_channel;
    }

    /**
     * Holder for item_logged_channel, with mImageView showing the logo and mItem being the
     * focusable row.
     */
    public class PhotoViewHolder extends VegaViewHolder {

        @Bind(R.id.photo)
        ImageView mImageView;

        @Bind(R.id.item)
        public View mItem;

        public PhotoViewHolder(View itemView) {
            super(itemView);
        }
    }
}
