/*
 * Binds one Time entry to a row of the time list, showing its day of week and display time. When a
 * row gains focus, it recolours its text, stores its view id in the Time and posts a time focus
 * event. When it loses focus, a check runs 100 ms later and keeps the row highlighted in
 * MemoryShared's time slot if focus moved to the program list. Row ids start at 1000000 and rise
 * with position. Right focus leads to id 10000001 on the program rows, and left focus leads to an
 * id stored in the Time, when one is set.
 */
package com.mimenix.cliptv.viewmodel;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.mimenix.cliptv.R;
import com.mimenix.cliptv.event.FocusEvent;
import com.mimenix.cliptv.event.NotifyEvent;
import com.mimenix.cliptv.model.Time;
import com.mimenix.cliptv.shared.MemoryShared;
import com.mimenix.cliptv.util.UiUtil;
import com.vn.mimenix.adapter.multipleviewtype.BinderViewHolder;
import com.vn.mimenix.adapter.multipleviewtype.VegaDataBinder;
import com.vn.mimenix.base.holder.VegaViewHolder;

import org.greenrobot.eventbus.EventBus;

public class LoggedTimeItemView extends VegaDataBinder<Time> {
    /**
     * Latest bound holder; the focus listener reads this field, so it acts on the holder bound
     * last.
     */
    public TextViewHolder textHolder;

    public LoggedTimeItemView(Time time) {
        super(time);
    }

    @Override
    public void bindViewHolder(BinderViewHolder viewHolder, int position) {
        textHolder = (TextViewHolder) viewHolder;
        // For example, a day of week "Monday" and a display time "20:00" give "Monday (20:00)".
        textHolder.txt.setText(data.getDayOfWeek() + " (" + data.getDisplayTime() + ")");
        textHolder.item.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(final View v, boolean hasFocus) {
                UiUtil.changeTextFocus(textHolder.txt, hasFocus, R.color.selected_background, R.color.white);
                // Mirrors focus into the text's selected state, so any selector or marquee tied to
                // that state follows focus.
                textHolder.txt.setSelected(hasFocus);
                if (hasFocus) {
                    // The id is saved on the Time before posting, so subscribers can read which
                    // row holds focus.
                    data.setViewId(v.getId());
                    EventBus.getDefault().post(new FocusEvent<>(FocusEvent.Type.TV_TIME_FOCUS_CHANGE, data));
                    // Only the row at position 1 sends ENABLE_CENTER_LOCK.
                    if (data.getPosition() == 1) {
                        textHolder.sendEvent(new NotifyEvent(NotifyEvent.Type.ENABLE_CENTER_LOCK));

                    }
                } else {
                    // Once focus has settled, keep this item highlighted if focus moved to the program list
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            // By the time this runs, focus has moved on, so getCurrentFocus gives
                            // the new view; its String tag shows which list it belongs to, and a
                            // missing context, view or tag does nothing.
                            if (v.getContext() != null && v.getContext() instanceof Activity) {
                                final View currentView = ((Activity) v.getContext()).getCurrentFocus();
                                String tag = currentView != null && currentView.getTag() instanceof String ? (String) currentView.getTag() : null;
                                if (tag != null) {

                                    // Focus moved right to the programs, so this item stays
                                    // painted as selected. It uses the CurrentTimeFocusView slot,
                                    // separate from the one the channel list uses.
                                    if (tag.equals("logged_program_tag")) {
                                        textHolder.item.setBackgroundColor(v.getContext().getResources().getColor(R.color.tv_logged_item_selected));

                                        // The previous time row is reset and replaced by this one
                                        // only when the slot already holds a view.
                                        if (MemoryShared.getDefault().getCurrentTimeFocusView() != null) {
                                            MemoryShared.getDefault().getCurrentTimeFocusView().setBackgroundResource(R.drawable.bg_tv_logged_item);
                                            MemoryShared.getDefault().setCurrentTimeFocusView(LoggedTimeItemView.this.textHolder.item);
                                        }
                                    }

                                    // Focus moved within the times or to the channels, so this row
                                    // drops its highlight and is stored in the slot if the slot is
                                    // filled.
                                    if (tag.equals("logged_time_tag") || tag.equals("logged_channel_tag")) {
                                        textHolder.item.setBackgroundResource(R.drawable.bg_tv_logged_item);
                                        if (MemoryShared.getDefault().getCurrentTimeFocusView() != null) {
                                            MemoryShared.getDefault().setCurrentTimeFocusView(LoggedTimeItemView.this.textHolder.item);
                                        }
                                    }

                                }
                            }
                        }
                    }, 100);

                }
            }
        });
        // Time items get ids from 1000000 upwards; right focus goes to the program item
        textHolder.item.setId(data.getPosition() + 1000000);
        // The formula already gives 1000000 at position 0, so this line sets the same id.
        if (data.getPosition() == 0)
            textHolder.item.setId(1000000);
        // 10000001 is the id every LoggedProgramItemView row sets on itself.
        textHolder.item.setNextFocusRightId(10000001);

        // A positive id becomes the left target; otherwise the default left focus is kept.
        if (data.getLeftViewId() > 0)
            textHolder.item.setNextFocusLeftId(data.getLeftViewId());

        // For example, position 2 has id 1000002, up 1000001 and down 1000003; the first and last
        // rows point at themselves, so focus stops at the ends.
        if (data.getPosition() == 0)
            textHolder.item.setNextFocusUpId(textHolder.item.getId());
        else
            textHolder.item.setNextFocusUpId(textHolder.item.getId() - 1);
        if (data.getPosition() == data.getSize() - 1)
            textHolder.item.setNextFocusDownId(textHolder.item.getId());
        else
            textHolder.item.setNextFocusDownId(textHolder.item.getId() + 1);
    }

    @Override
    public BinderViewHolder newHolder(View v) {
        return new TextViewHolder(v);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.item_logged_time;
    }

    /**
     * Holder for item_logged_time: txt shows the day and time, and item is the focusable row.
     */
    public class TextViewHolder extends VegaViewHolder {

        @Bind(R.id.time)
        TextView txt;
        @Bind(R.id.item)
        public View item;

        public TextViewHolder(View itemView) {
            super(itemView);
        }
    }


}
