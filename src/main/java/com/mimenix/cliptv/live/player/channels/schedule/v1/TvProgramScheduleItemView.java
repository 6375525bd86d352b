/*
 * Turns one TvProgram into a schedule row. The adapter takes the layout from getLayoutResource and
 * a TextViewHolder from newHolder, then calls bindViewHolder. That method shows either the live
 * marker or the start hour, depending on whether the program is airing at the system time, and
 * fills the title, date and optional description. It also recolours the texts on focus, requests
 * focus for flagged or airing rows and sends a click event that carries the program. textHolder
 * keeps the holder from the latest bind, and the listeners read that field when they fire.
 */
package com.mimenix.cliptv.live.player.channels.schedule.v1;

import android.text.Html;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.mimenix.cliptv.R;
import com.mimenix.cliptv.event.ClickEvent;
import com.mimenix.cliptv.model.TvProgram;
import com.mimenix.cliptv.util.DateTimeUtil;
import com.mimenix.cliptv.util.UiUtil;
import com.vn.mimenix.adapter.multipleviewtype.BinderViewHolder;
import com.vn.mimenix.adapter.multipleviewtype.VegaDataBinder;
import com.vn.mimenix.base.holder.VegaViewHolder;

public class TvProgramScheduleItemView extends VegaDataBinder<TvProgram> {

    /**
     * Reassigned by each bindViewHolder call, so the focus and click listeners use whichever
     * holder the field holds at the moment they run.
     */
    public TextViewHolder textHolder;

    public TvProgramScheduleItemView(TvProgram data) {
        super(data);
    }

    @Override
    public void bindViewHolder(BinderViewHolder holder, int position) {
        textHolder = (TextViewHolder) holder;
        if (DateTimeUtil.isPlaying(data.getStart_timestamp(), data.getEnd_timestamp(), data.getSystem_time())) {
            textHolder.live.setVisibility(View.VISIBLE);
            textHolder.hour.setVisibility(View.GONE);
        } else {
            textHolder.live.setVisibility(View.GONE);
            textHolder.hour.setVisibility(View.VISIBLE);
        }
        textHolder.title.setText(data.getTitle());

        // The start timestamp is multiplied by 1000 before formatting, so a start of 1700 becomes
        // 1700000, and the 1000L keeps the product in long arithmetic. The text is the day-of-week
        // string, a comma, then the date as dd/MM/yyyy.
        textHolder.date.setText(DateTimeUtil.getDayOfWeek(data.getStart_timestamp() * 1000L) + ", " + DateTimeUtil.getDisPlayTime(data.getStart_timestamp() * 1000L, "dd/MM/yyyy"));
        textHolder.hour.setText(data.getStart_time());

        textHolder.item.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {

                UiUtil.changeTextFocus(textHolder.title, hasFocus, R.color.gray_dark, R.color.white);
                UiUtil.changeTextFocus(textHolder.date, hasFocus, R.color.gray_dark, R.color.white);
                UiUtil.changeTextFocus(textHolder.hour, hasFocus, R.color.gray_dark, R.color.white);
                UiUtil.changeTextFocus(textHolder.txtDes, hasFocus, R.color.gray_dark, R.color.program_des);
            }
        });

        textHolder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                textHolder.sendEvent(
                        new ClickEvent(ClickEvent.Type.TVPROGRAM_CLICK, data));
            }
        });

        if (data.isFocus()) {
            textHolder.item.requestFocus();
        }

        // An airing row asks for focus even when isFocus is false, so the current program takes
        // focus as the list is bound.
        if (DateTimeUtil.isPlaying(data.getStart_timestamp(), data.getEnd_timestamp(), data.getSystem_time())) {
            textHolder.item.requestFocus();
        }
        // Blank text such as "   " counts as missing and hides the description; any other text is
        // parsed as HTML before it is shown.
        if (data.getIntroduce() != null && data.getIntroduce().trim().length() > 0) {
            textHolder.txtDes.setText(Html.fromHtml(data.getIntroduce()));
            textHolder.txtDes.setVisibility(View.VISIBLE);
        } else {
            textHolder.txtDes.setVisibility(View.GONE);
        }
    }

    @Override
    public BinderViewHolder newHolder(View itemView) {
        return new TextViewHolder(itemView);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.item_tvprogram_schedule;
    }

    /**
     * Holds the row's views, which the ViewBinder assigns to these fields; date, hour and live are
     * package-private, and item, title and txtDes are public.
     */
    public class TextViewHolder extends VegaViewHolder {
        @Bind(R.id.date)
        TextView date;
        @Bind(R.id.hour)
        TextView hour;
        @Bind(R.id.live)
        TextView live;
        @Bind(R.id.item)
        public View item;
        @Bind(R.id.title)
        public TextView title;
        @Bind(R.id.txt_des)
        public TextView txtDes;


        public TextViewHolder(View view) {
            super(view);
        }
    }
}
