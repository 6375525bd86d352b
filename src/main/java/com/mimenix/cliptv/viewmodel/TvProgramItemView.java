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

/**
 * Binds one TV schedule entry. It shows a live marker, a focus-driven border and side lines, and
 * sets right-focus chaining between items.
 */
public class TvProgramItemView extends VegaDataBinder<TvProgram> {


    public TvProgramItemView(TvProgram data) {
        super(data);
    }

    @Override
    public void bindViewHolder(BinderViewHolder holder, int position) {

        holder1 = (TextViewHolder) holder;
        // Null text fields are cleared.
        if (data.getStart_time() != null) {
            holder1.txt.setText(data.getStart_time());
        } else {
            holder1.txt.setText("");
        }
        if (data.getTitle() != null) {
            holder1.name.setText(data.getTitle());
        } else {
            holder1.name.setText("");
        }
        if (data.getDescription() != null) {
            // The description is parsed as HTML, not shown as plain text.
            holder1.description.setText(Html.fromHtml(data.getDescription()));
        } else {
            holder1.description.setText("");
        }
        // The live marker is shown only while system_time falls in the program's start/end range
        // per DateTimeUtil.isPlaying.
        if (DateTimeUtil.isPlaying(data.getStart_timestamp(), data.getEnd_timestamp(), data.getSystem_time()))
            holder1.live.setVisibility(View.VISIBLE);
        else
            holder1.live.setVisibility(View.GONE);

        // Position 0 has a transparent background; its focus cue is firstItemBorder instead of the
        // yellow border.
        if (data.getPosition() == 0) {
            holder1.item.setBackgroundResource(R.drawable.bg_transparent);
        } else
            holder1.item.setBackgroundResource(R.drawable.bg_border_yeallow);

        holder1.item.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (data.getPosition() == 0) {
                    if (hasFocus)
                        holder1.firstItemBorder.setVisibility(View.VISIBLE);
                    else
                        holder1.firstItemBorder.setVisibility(View.GONE);
                }
                holder1.name.setSelected(hasFocus);
                holder1.description.setSelected(hasFocus);
                // A focused item shows the right line and hides the left one; unfocused, it does
                // the reverse.
                if(hasFocus)
                {
                    holder1.lineRight.setVisibility(View.VISIBLE);
                    holder1.lineLeft.setVisibility(View.GONE);

                    // Focusing position 2 enables the center lock and focusing position 1 disables
                    // it. Moving back into the first items therefore stops centering.
                    if(data.getPosition()  ==2) {
                        holder1.sendEvent(new NotifyEvent(NotifyEvent.Type.PROGRAM_LIST_ENABLE_CENTER_LOCK));
                    }

                    if(data.getPosition()  ==1) {
                        holder1.sendEvent(new NotifyEvent(NotifyEvent.Type.PROGRAM_LIST_DISABLE_CENTER_LOCK));
                    }

                } else {
                    holder1.lineRight.setVisibility(View.GONE);
                    holder1.lineLeft.setVisibility(View.VISIBLE);
                }
            }
        });

        // Item ids are position + 1000 so right focus can move to the next program item.
        holder1.item.setId(data.getPosition() + 1000);
        // The item at position == size points right to itself, so pressing right there stays put.
        // With size 5, position 3 gets id 1003 and goes right to 1004, while position 5 (id 1005)
        // goes right to 1005.
        if (data.getPosition() == data.getSize())
            holder1.item.setNextFocusRightId(holder1.item.getId());
        else
            holder1.item.setNextFocusRightId(data.getPosition() + 1000 + 1);

        holder1.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder1.sendEvent(new ClickEvent(ClickEvent.Type.TVPROGRAM_CLICK, data));
            }
        });
    }

    @Override
    public BinderViewHolder newHolder(View parent) {
        return new TextViewHolder(parent);
    }

    /**
     * This is the holder from the latest bindViewHolder call; the listeners read it when they
     * fire, not when they were set.
     */
    public TextViewHolder holder1;

    @Override
    public int getLayoutResource() {
        return R.layout.item_tvprogram;
    }

    /**
     * A non-static inner class, so each holder keeps a reference to its TvProgramItemView.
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
