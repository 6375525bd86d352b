/*
 * Binds one Channel to a row of the channel list, showing its key number, title, logo (loaded with
 * Picasso) and the record and favorite badges. The row reports back only through events. When it
 * gains focus it sends a DataEvent asking for that channel's program list, and at list positions 2
 * and 3 it also sends NotifyEvents that turn ChannelsFragment's center lock off or on. A click
 * posts a ClickEvent to the default EventBus. The holder's fields are filled from the layout
 * before its constructor applies the bold font.
 */
package com.mimenix.cliptv.live.player.channels.schedule;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.squareup.picasso.Picasso;
import com.mimenix.cliptv.R;
import com.mimenix.cliptv.event.ClickEvent;
import com.mimenix.cliptv.event.DataEvent;
import com.mimenix.cliptv.event.NotifyEvent;
import com.mimenix.cliptv.model.Channel;
import com.mimenix.cliptv.shared.FontHelperShared;
import com.mimenix.cliptv.util.UiUtil;
import com.vn.mimenix.adapter.multipleviewtype.BinderViewHolder;
import com.vn.mimenix.adapter.multipleviewtype.VegaDataBinder;
import com.vn.mimenix.base.holder.VegaViewHolder;

import org.greenrobot.eventbus.EventBus;

/**
 * Wraps a single Channel; data is the channel this row shows, and every listener set here captures
 * it.
 */
public class ChannelItemSelectProgramView extends VegaDataBinder<Channel> {

    public ChannelItemSelectProgramView(Channel data) {
        super(data);

    }

    @Override
    public void bindViewHolder(BinderViewHolder holder, int position) {
        // This cast holds because newHolder below always creates a PhotoViewHolder.
        final PhotoViewHolder photoHolder = (PhotoViewHolder) holder;
        // Appending "" makes the key code a String; a bare int passed to setText would be read as
        // a string resource id.
        photoHolder.txtNumber.setText(data.getControl_key_code() + "");
        photoHolder.txtName.setText(data.getTitle());
        // Tagging the request with the context lets Picasso pause or cancel all loads for that
        // context as a group.
        Picasso.with(photoHolder.thumb.getContext())
                .load(data.getLogo())
                .tag(photoHolder.thumb.getContext())
                .into(photoHolder.thumb);

        // Holders are reused, so the listener is set again on every bind to capture this row's
        // channel.
        photoHolder.item.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                UiUtil.changeTextFocus(photoHolder.txtName, hasFocus, R.color.gray, R.color.white);
                UiUtil.changeTextFocus(photoHolder.txtNumber, hasFocus, R.color.gray, R.color.white);
                if (hasFocus) {
                    photoHolder.sendEvent(new DataEvent(DataEvent.Type.LOAD_LIST_PROGRAM, data));
                    // The position is the list index given by ChannelsFragment.loadDataToview.
                    // Moving focus down from row 2 to row 3 turns the lock on, and moving back up
                    // to row 2 turns it off, so rows 0 and 1 scroll without it.
                    if (data.getPosition() == 3) {
                        photoHolder.sendEvent(new NotifyEvent(NotifyEvent.Type.CHANNEL_LIST_ENABLE_CENTER_LOCK));

                    }
                    if (data.getPosition() == 2) {
                        photoHolder.sendEvent(new NotifyEvent(NotifyEvent.Type.CHANNEL_LIST_DISABLE_CENTER_LOCK));
                    }

                }
            }
        });
        photoHolder.item.setNextFocusRightId(1000);
        photoHolder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new ClickEvent(ClickEvent.Type.TV_CHANNEL_CLICK, data));

            }
        });
        // Only the value 1 shows the record badge; any other value hides it. Both branches set
        // visibility, so a reused holder never keeps the previous channel's badge.
        if (data.getSupport_record() == 1)
            photoHolder.time_shift.setVisibility(View.VISIBLE);
        else
            photoHolder.time_shift.setVisibility(View.GONE);
        if (data.getIs_favorite() == 1) {
            photoHolder.love.setVisibility(View.VISIBLE);

        } else {
            photoHolder.love.setVisibility(View.GONE);
        }


    }

    @Override
    public BinderViewHolder newHolder(View v) {

        return new PhotoViewHolder(v);


    }

    @Override
    public int getLayoutResource() {

        return R.layout.item_channel_select_program;


    }

    /**
     * Fields are package-private so the companion binder can assign them directly.
     */
    static class PhotoViewHolder extends VegaViewHolder {
        @Bind(R.id.number)
        TextView txtNumber;
        @Bind(R.id.name)
        TextView txtName;

        @Bind(R.id.item)
        View item;
        @Bind(R.id.time_shift)
        ImageView time_shift;
        @Bind(R.id.love)
        View love;
        @Bind(R.id.thumb)
        ImageView thumb;

        public PhotoViewHolder(View itemView) {
            super(itemView);

            // The item, txtNumber and txtName fields are read here, so they must already be bound
            // when super(itemView) returns.
            FontHelperShared.getDefault(item.getContext()).setBoldFont(txtNumber);
            FontHelperShared.getDefault(item.getContext()).setBoldFont(txtName);

        }
    }


}
