/*
 * Renders one entry of a TV schedule row: start time, title, HTML description, a live marker while
 * the program plays, and a background that depends on position. bindViewHolder stores the holder
 * in the textHolder field, which its focus and click listeners read when they fire. Focus swaps
 * the left and right line views, marks the texts selected and may post centre-lock changes. Right
 * focus is chained through ids derived from position, and clicks send a TVPROGRAM_CLICK event
 * through the holder.
 */
package com.mimenix.cliptv.viewmodel;

import android.text.Html;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.mimenix.cliptv.R;
import com.mimenix.cliptv.event.ClickEvent;
import com.mimenix.cliptv.event.NotifyEvent;
import com.mimenix.cliptv.model.TvProgram;
import com.mimenix.cliptv.util.DateTimeUtil;
import com.vn.mimenix.adapter.multipleviewtype.BinderViewHolder;
import com.vn.mimenix.adapter.multipleviewtype.VegaDataBinder;
import com.vn.mimenix.base.holder.VegaViewHolder;

public class TvProgramItemView extends VegaDataBinder<TvProgram> {


    public TvProgramItemView(TvProgram data) {
        super(data);
    }

    @Override
    public void bindViewHolder(BinderViewHolder holder, int position) {

        // This is a field rather than a local, so the listeners below act on whichever holder this
        // binder bound last.
        textHolder = (TextViewHolder) holder;
        // Null text fields are cleared.
        if (data.getStart_time() != null) {
            textHolder.txt.setText(data.getStart_time());
        } else {
            textHolder.txt.setText("");
        }
        if (data.getTitle() != null) {
            textHolder.name.setText(data.getTitle());
        } else {
            textHolder.name.setText("");
        }
        if (data.getDescription() != null) {
            // The description is parsed as HTML, so its markup is rendered rather than shown as
            // raw tags.
            textHolder.description.setText(Html.fromHtml(data.getDescription()));
        } else {
            textHolder.description.setText("");
        }
        // live is shown only when DateTimeUtil.isPlaying returns true for the start, end and
        // system timestamps; otherwise it is removed from layout.
        if (DateTimeUtil.isPlaying(data.getStart_timestamp(), data.getEnd_timestamp(), data.getSystem_time()))
            textHolder.live.setVisibility(View.VISIBLE);
        else
            textHolder.live.setVisibility(View.GONE);

        // Position 0 gets a transparent background and shows its focus through firstItemBorder,
        // while every other position keeps the yellow border drawable.
        if (data.getPosition() == 0) {
            textHolder.item.setBackgroundResource(R.drawable.bg_transparent);
        } else
            textHolder.item.setBackgroundResource(R.drawable.bg_border_yeallow);

        textHolder.item.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (data.getPosition() == 0) {
                    if (hasFocus)
                        textHolder.firstItemBorder.setVisibility(View.VISIBLE);
                    else
                        textHolder.firstItemBorder.setVisibility(View.GONE);
                }
                textHolder.name.setSelected(hasFocus);
                textHolder.description.setSelected(hasFocus);
                if(hasFocus)
                {
                    textHolder.lineRight.setVisibility(View.VISIBLE);
                    textHolder.lineLeft.setVisibility(View.GONE);

                    // Focus on position 2 enables program-list centre lock and focus on position 1
                    // disables it. Other positions leave the lock as it is.
                    if(data.getPosition()  ==2) {
                        textHolder.sendEvent(new NotifyEvent(NotifyEvent.Type.PROGRAM_LIST_ENABLE_CENTER_LOCK));
                    }

                    if(data.getPosition()  ==1) {
                        textHolder.sendEvent(new NotifyEvent(NotifyEvent.Type.PROGRAM_LIST_DISABLE_CENTER_LOCK));
                    }

                } else {
                    textHolder.lineRight.setVisibility(View.GONE);
                    textHolder.lineLeft.setVisibility(View.VISIBLE);
                }
            }
        });

        // Item ids are position + 1000 so right focus can move to the next program item.
        textHolder.item.setId(data.getPosition() + 1000);
        // When position equals getSize, right focus points back at the item itself, so pressing
        // right stays put. With size 5, position 3 gets id 1003 and right target 1004, while
        // position 5 keeps 1005 as its own target.
        if (data.getPosition() == data.getSize())
            textHolder.item.setNextFocusRightId(textHolder.item.getId());
        else
            textHolder.item.setNextFocusRightId(data.getPosition() + 1000 + 1);

        textHolder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event carries the whole TvProgram and goes through the holder's sendEvent,
                // not the default EventBus.
                textHolder.sendEvent(new ClickEvent(ClickEvent.Type.TVPROGRAM_CLICK, data));
            }
        });
    }

    @Override
    public BinderViewHolder newHolder(View parent) {
        return new TextViewHolder(parent);
    }

    /**
     * Shared by bindViewHolder and its listeners; it is null until the first bind.
     */
    public TextViewHolder textHolder;

    @Override
    public int getLayoutResource() {
        return R.layout.item_tvprogram;
    }

    /**
     * Unlike the other holders this one is a non-static inner class, so each instance keeps a
     * reference to the TvProgramItemView that created it.
     */
    public class TextViewHolder extends VegaViewHolder {

        @Bind(R.id.time)
        TextView txt;

        @Bind(R.id.name)
        TextView name;

        @Bind(R.id.des)
        TextView description;

        @Bind(R.id.item)
        public View item;

        @Bind(R.id.live)
        public View live;
        @Bind(R.id.line_right)
        public View lineRight;
        @Bind(R.id.line_left)
        public View lineLeft;

        @Bind(R.id.first_item_border)
        View firstItemBorder;

        public TextViewHolder(View itemView) {
            super(itemView);

        }
    }
}
