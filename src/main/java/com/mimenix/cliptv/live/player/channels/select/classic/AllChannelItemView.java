/*
 * Binds one Channel to a row of the classic channel list. It writes the key code and title, scales
 * the row up or down as it gains or loses focus, and on click posts a TV_CHANNEL_CLICK ClickEvent
 * on the default EventBus and sends an analytics event. newHolder creates the PhotoViewHolder for
 * R.layout.item_tv_channel, and bindViewHolder then fills it from the bound data field. The
 * time-shift and lock markers follow the channel's record flag and lock state.
 */
package com.mimenix.cliptv.live.player.channels.select.classic;

import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.mimenix.cliptv.R;
import com.mimenix.cliptv.event.ClickEvent;
import com.mimenix.cliptv.model.Channel;
import com.mimenix.cliptv.shared.FontHelperShared;
import com.mimenix.cliptv.util.AnimationUtil;
import com.mimenix.cliptv.util.GaUtil;
import com.vn.mimenix.adapter.multipleviewtype.BinderViewHolder;
import com.vn.mimenix.adapter.multipleviewtype.VegaDataBinder;
import com.vn.mimenix.base.holder.VegaViewHolder;

import org.greenrobot.eventbus.EventBus;

public class AllChannelItemView extends VegaDataBinder<Channel> {

    public AllChannelItemView(Channel data) {
        super(data);
    }

    @Override
    public void bindViewHolder(BinderViewHolder viewHolder, int position) {
        final PhotoViewHolder holder = (PhotoViewHolder) viewHolder;

        // Appending "" turns the key code into a String, so setText always receives text rather
        // than a number.
        holder.txtNumber.setText(data.getControl_key_code() + "");
        holder.txtName.setText(data.getTitle());
        // Listeners are set again on every bind and replace those left from the channel a recycled
        // holder showed before.
        holder.item.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    AnimationUtil.scaleUp(v);
                } else {
                    AnimationUtil.scaleDown(v);
                }
            }
        });

        holder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click handler captures this binder's data, so the event carries the channel
                // of this row.
                EventBus.getDefault().post(new ClickEvent(ClickEvent.Type.TV_CHANNEL_CLICK, data));

                GaUtil.getInstant().sendEvent(
                        "Trang xem live",
                        "Click danh sách kênh kiểu cổ điển",
                        data.getTitle());

            }
        });

        // Only a flag of 1 shows the marker. Any other value hides it, which also resets a holder
        // reused from a recordable channel.
        if (data.getSupport_record() == 1) {
            holder.time_shift.setVisibility(View.VISIBLE);
        } else {
            holder.time_shift.setVisibility(View.GONE);
        }

        if (data.getIs_favorite() == 1) {
        }

        // The lock marker is set in both branches for the same reason, so a reused holder never
        // keeps a stale state.
        if (data.isLock()) {
            holder.lock.setVisibility(View.VISIBLE);
        } else {
            holder.lock.setVisibility(View.GONE);
        }
    }

    @Override
    public BinderViewHolder newHolder(View root) {
        return new PhotoViewHolder(root);
    }


    @Override
    public int getLayoutResource() {
        return R.layout.item_tv_channel;
    }


    /**
     * Holds the views of one classic row. Its fields are filled through the view binder by
     * resource ID.
     */
    static class PhotoViewHolder extends VegaViewHolder {

        @Bind(R.id.number)
        TextView txtNumber;

        @Bind(R.id.name)
        TextView txtName;

        @Bind(R.id.item)
        View item;

        @Bind(R.id.time_shift)
        View time_shift;

        @Bind(R.id.love)
        View love;

        @Bind(R.id.lock)
        View lock;

        /**
         * item, txtNumber and txtName are read right after super(itemView), so they must already
         * be bound by then.
         */
        public PhotoViewHolder(View itemView) {
            super(itemView);
            FontHelperShared.getDefault(item.getContext()).setBoldFont(txtNumber);
            FontHelperShared.getDefault(item.getContext()).setBoldFont(txtName);
        }
    }
}
