/*
 * Binds one Channel to a row of the crystal channel list: number, title, a logo loaded with
 * Picasso, an optional HTML description, the current program's title, end time and elapsed
 * progress, and the time-shift, favorite and lock markers. Each row gets the view ID 100000 plus
 * its position, and its up and down focus targets point to the neighbouring IDs, so D-pad
 * navigation walks the list in order and stops at the first and last rows. Focus recolors the
 * texts and shows the program strip when a program exists. At positions 3 and 2, focus posts
 * notify events that enable or disable a center lock on the list. A click posts a ClickEvent and
 * sends an analytics event.
 */
package com.mimenix.cliptv.live.player.channels.select.crystal;

import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;

import com.squareup.picasso.Picasso;
import com.mimenix.cliptv.R;
import com.mimenix.cliptv.event.ClickEvent;
import com.mimenix.cliptv.event.NotifyEvent;
import com.mimenix.cliptv.model.Channel;
import com.mimenix.cliptv.shared.FontHelperShared;
import com.mimenix.cliptv.util.GaUtil;
import com.mimenix.cliptv.util.UiUtil;
import com.vn.mimenix.adapter.multipleviewtype.BinderViewHolder;
import com.vn.mimenix.adapter.multipleviewtype.VegaDataBinder;
import com.vn.mimenix.base.holder.VegaViewHolder;

import org.greenrobot.eventbus.EventBus;

public class ChannelItemView extends VegaDataBinder<Channel> {

    public ChannelItemView(Channel data) {
        super(data);
    }

    @Override
    public void bindViewHolder(BinderViewHolder viewHolder, int position) {
        final PhotoViewHolder holder = (PhotoViewHolder) viewHolder;

        holder.txtNumber.setText(data.getControl_key_code() + "");
        holder.txtName.setText(data.getTitle());
        // A left ID of 0 or less leaves the view's existing next-left setting untouched.
        if(data.getLeftId() > 0) {
            holder.item.setNextFocusLeftId(data.getLeftId());
        }

        // For example, position 4 becomes ID 100004. The up and down focus targets below find
        // neighbours by adding or subtracting 1 from this ID.
        holder.item.setId(100000 + data.getPosition());

        // Tagging the request with the context lets Picasso pause or cancel every load started
        // from that context together.
        Picasso.with(holder.thumb.getContext())
                .load(data.getLogo())
                .tag(holder.thumb.getContext())
                .into(holder.thumb);

        // Html.fromHtml renders markup in the description. A null or empty description hides the
        // view instead.
        if(data.getDescription() != null && data.getDescription().length() > 0) {
            holder.txtDes.setVisibility(View.VISIBLE);
            holder.txtDes.setText(Html.fromHtml(data.getDescription()));
        } else {
            holder.txtDes.setVisibility(View.GONE);
        }

        // Without a current program these three views are not written, and on focus the bottom
        // strip stays hidden.
        if(data.getCurrentProgram() != null) {
            holder.programName.setText(data.getCurrentProgram().getTitle());
            holder.txtEndTime.setText(data.getCurrentProgram().getEnd_time());

            // The program timestamps are compared in seconds, so the current time in milliseconds
            // is divided by 1000.
            float percent = calculatePercent(data.getCurrentProgram().getStart_timestamp(), data.getCurrentProgram().getEnd_timestamp(),
                    System.currentTimeMillis() / 1000);

            // The fraction is scaled to the bar's range. For example, with a max of 100 and a
            // fraction of 0.25, progress is 25.
            float value = holder.progressBar.getMax() * percent;
            holder.progressBar.setProgress((int) value);
        }

        FontHelperShared.getDefault(holder.item.getContext()).setRegularFont(holder.txtName);
        FontHelperShared.getDefault(holder.item.getContext()).setRegularFont(holder.txtNumber);
        FontHelperShared.getDefault(holder.item.getContext()).setRegularFont(holder.programName);
        FontHelperShared.getDefault(holder.item.getContext()).setRegularFont(holder.txtEndTime);
        holder.item.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                UiUtil.changeTextFocus(holder.txtName, hasFocus, R.color.gray, R.color.white);
                UiUtil.changeTextFocus(holder.txtEndTime, hasFocus, R.color.gray, R.color.white);
                UiUtil.changeTextFocus(holder.txtNumber, hasFocus, R.color.gray, R.color.white);
                UiUtil.changeTextFocus(holder.txtDes, hasFocus, R.color.gray, R.color.white);

                // The bottom strip is visible only while the row has focus and a current program
                // exists.
                if(hasFocus) {
                    if (data.getCurrentProgram() != null) {
                        holder.bottomView.setVisibility(View.VISIBLE);
                    } else {
                        holder.bottomView.setVisibility(View.GONE);
                    }

                    // Reaching position 3 enables the list's center lock and moving back to
                    // position 2 disables it.
                    if(data.getPosition() == 3) {
                        holder.sendEvent(new NotifyEvent(NotifyEvent.Type.CHANNEL_LIST_ENABLE_CENTER_LOCK));
                    }

                    if(data.getPosition() == 2) {
                        holder.sendEvent(new NotifyEvent(NotifyEvent.Type.CHANNEL_LIST_DISABLE_CENTER_LOCK));
                    }
                } else {
                    holder.bottomView.setVisibility(View.GONE);
                }
            }
        });

        holder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new ClickEvent(ClickEvent.Type.TV_CHANNEL_CLICK, data));

                GaUtil.getInstant().sendEvent(
                        "Trang xem live",
                        "Click danh sách kênh kiểu hiện đại",
                        data.getTitle());
            }
        });

        if(data.getSupport_record() == 1) {
            holder.time_shift.setVisibility(View.VISIBLE);
        } else {
            holder.time_shift.setVisibility(View.GONE);
        }

        if(data.getIs_favorite() == 1) {
            holder.love.setVisibility(View.VISIBLE);
        } else {
            holder.love.setVisibility(View.GONE);
        }

        // The first row points up to itself, so pressing up there keeps focus in place.
        if(data.getPosition() == 0) {
            holder.item.setNextFocusUpId(holder.item.getId());
        } else {
            holder.item.setNextFocusUpId(holder.item.getId() - 1);
        }

        // For example, with size 10, position 9 has ID 100009 and points down to itself, so focus
        // cannot leave the bottom of the list.
        if(data.getPosition() == data.getSize() - 1) {
            holder.item.setNextFocusDownId(holder.item.getId());
        } else {
            holder.item.setNextFocusDownId(holder.item.getId() + 1);
        }

        if (data.isLock()) {
            holder.lock.setVisibility(View.VISIBLE);
        } else {
            holder.lock.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the elapsed fraction (current − start) / (end − start), or 0 once the end time has
     * been reached. For example, start 1000, end 2000 and now 1250 give 250 / 1000 = 0.25. A
     * current time before the start yields a negative fraction.
     */
    private float calculatePercent(long startTime, long endTime, long currentTime) {
        long total = endTime - currentTime;

        if(total <= 0) {
            return 0;
        }

        long currentTotal = currentTime - startTime;
        long duration = endTime - startTime;
        return (float)currentTotal / (float)duration;
    }

    @Override
    public BinderViewHolder newHolder(View root) {
        return new PhotoViewHolder(root);
    }


    @Override
    public int getLayoutResource() {
        return R.layout.item_channel;
    }


    /**
     * Holds the views of one crystal row. Its fields are filled through the view binder by
     * resource ID.
     */
    static class PhotoViewHolder extends VegaViewHolder {

        @Bind(R.id.number)
        TextView txtNumber;

        @Bind(R.id.name)
        TextView txtName;

        @Bind(R.id.txt_des)
        TextView txtDes;

        @Bind(R.id.item)
        View item;

        @Bind(R.id.time_shift)
        ImageView time_shift;

        @Bind(R.id.love)
        View love;

        @Bind(R.id.lock)
        View lock;

        @Bind(R.id.bottom_view)
        View bottomView;

        @Bind(R.id.thumb)
        ImageView thumb;

        @Bind(R.id.program_name)
        TextView programName;

        @Bind(R.id.end_time)
        TextView txtEndTime;

        @Bind(R.id.progress_continues)
        ProgressBar progressBar;

        /**
         * item, txtNumber and txtName are read right after super(itemView), so they must be bound
         * by then. bindViewHolder later applies the regular font to txtName and txtNumber, which
         * replaces the bold set here.
         */
        public PhotoViewHolder(View itemView) {
            super(itemView);
            FontHelperShared.getDefault(item.getContext()).setBoldFont(txtNumber);
            FontHelperShared.getDefault(item.getContext()).setBoldFont(txtName);
        }
    }
}
