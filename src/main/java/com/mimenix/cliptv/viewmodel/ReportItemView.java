package com.mimenix.cliptv.viewmodel;

import android.view.View;
import android.widget.TextView;

import com.mimenix.cliptv.R;
import com.mimenix.cliptv.event.ClickEvent;
import com.mimenix.cliptv.player.drm.ReportErrorFragment;
import com.mimenix.cliptv.util.UiUtil;
import com.vn.mimenix.adapter.multipleviewtype.BinderViewHolder;
import com.vn.mimenix.adapter.multipleviewtype.VegaDataBinder;
import com.vn.mimenix.base.holder.VegaViewHolder;

import org.greenrobot.eventbus.EventBus;

/**
 * Binds one line of the error report list. A click posts REPORT_ITEM_CLICK with the line's text;
 * the first line takes focus whenever it is bound, so the list is focused each time it is shown.
 */
public class ReportItemView extends VegaDataBinder<ReportErrorFragment.ErrObj> {

    public ReportItemView(ReportErrorFragment.ErrObj data) {
        super(data);
    }

    @Override
    public void bindViewHolder(BinderViewHolder holder, int position) {
        final TextViewHolder textHolder = (TextViewHolder) holder;
        textHolder.txt.setText(data.getContent());
        textHolder.txt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                UiUtil.changeTextFocus(textHolder.txt, hasFocus, R.color.selected_background, R.color.white);
                textHolder.txt.setSelected(hasFocus);
            }
        });
        textHolder.txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new ClickEvent(ClickEvent.Type.REPORT_ITEM_CLICK, data.getContent()));
            }
        });
        if (data.getPosition() == 0) {
            textHolder.txt.requestFocus();
        }
    }

    @Override
    public BinderViewHolder newHolder(View itemView) {
        return new TextViewHolder(itemView);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.item_report_error;
    }

    /**
     * Finds its view by id: this holder has no generated view binder.
     */
    static class TextViewHolder extends VegaViewHolder {
        final TextView txt;

        TextViewHolder(View itemView) {
            super(itemView);
            txt = (TextView) itemView.findViewById(R.id.txt_content);
        }
    }
}
