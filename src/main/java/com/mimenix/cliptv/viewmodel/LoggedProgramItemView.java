/*
 * Binds one TvProgram to a row of the program list, showing its start time, title and HTML
 * description. A program that is airing now or live shows a red "LIVE", and the row gets focus
 * colours and D-pad links. Clicking a live row posts WATCH_LIVE_ON_LOGGED_LIST on the event bus;
 * any other row opens LiveTvPlayerActivity with the program wrapped in a Card. Left focus goes to
 * the view id stored in the program, when one is set.
 */
package com.mimenix.cliptv.viewmodel;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.mimenix.cliptv.R;
import com.mimenix.cliptv.cards.models.Card;
import com.mimenix.cliptv.event.ClickEvent;
import com.mimenix.cliptv.live.player.LiveTvPlayerActivity;
import com.mimenix.cliptv.model.TvProgram;
import com.mimenix.cliptv.model.Type;
import com.mimenix.cliptv.util.DateTimeUtil;
import com.mimenix.cliptv.util.UiUtil;
import com.vn.mimenix.adapter.multipleviewtype.BinderViewHolder;
import com.vn.mimenix.adapter.multipleviewtype.VegaDataBinder;
import com.vn.mimenix.base.holder.VegaViewHolder;

import org.greenrobot.eventbus.EventBus;

public class LoggedProgramItemView extends VegaDataBinder<TvProgram> {
    /**
     * Latest bound holder; the listeners below read this field rather than the holder passed in.
     */
    public TextViewHolder textHolder;

    public LoggedProgramItemView(TvProgram tvProgram) {
        super(tvProgram);
    }

    @Override
    public void bindViewHolder(BinderViewHolder viewHolder, int position) {
        textHolder = (TextViewHolder) viewHolder;

        // Null fields are shown as empty text, so a recycled holder never keeps text from an
        // earlier program.
        if (data.getStart_time() != null)
            textHolder.txt.setText(data.getStart_time());
        else
            textHolder.txt.setText("");

        if (data.getTitle() != null)
            textHolder.name.setText(data.getTitle());
        else
            textHolder.name.setText("");

        if (data.getDescription() != null) {
            // The description is parsed as HTML, so its markup shows as styled text rather than
            // raw tags.
            textHolder.description.setText(Html.fromHtml(data.getDescription()));
        } else {
            textHolder.description.setText("");
        }
        // A programme airing now shows "LIVE" instead of its start time. The branch below sets
        // white only when the programme is neither airing nor live.
        if (DateTimeUtil.isPlaying(data.getStart_timestamp(), data.getEnd_timestamp())) {
            textHolder.txt.setText("LIVE");
            textHolder.txt.setTextColor(textHolder.txt.getContext().getResources().getColor(R.color.red));
        }
        // isLive also replaces the title with the xlive string, and it applies red LIVE even when
        // the timestamps say the program is not airing.
        if (data.isLive()) {
            textHolder.txt.setText("LIVE");
            textHolder.txt.setTextColor(textHolder.txt.getContext().getResources().getColor(R.color.red));
            textHolder.name.setText(R.string.xlive);
        } else if (!DateTimeUtil.isPlaying(data.getStart_timestamp(), data.getEnd_timestamp())) {
            textHolder.txt.setTextColor(textHolder.txt.getContext().getResources().getColor(R.color.white));
        }
        // Every program row gets the fixed id 10000001 whatever its position, and
        // LoggedTimeItemView uses that id as its right-focus target. With this id, a row that is
        // not first points up at 10000000, and a row that is not last points down at 10000002.
        textHolder.item.setId(10000001);
        if (data.getPosition() == 0) {
            textHolder.item.setId(10000001);
        }

        textHolder.item.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Rows that are airing or live keep the red LIVE colour on the time text; only the
                // other rows recolour their time on focus, while the title recolours in every
                // case.
                if (!(DateTimeUtil.isPlaying(data.getStart_timestamp(), data.getEnd_timestamp()) || data.isLive()))
                    UiUtil.changeTextFocus(textHolder.txt, hasFocus, R.color.selected_background, R.color.white);
                UiUtil.changeTextFocus(textHolder.name, hasFocus, R.color.selected_background, R.color.white);
            }
        });
        textHolder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The live test runs at click time, so it uses the program's state as it stands
                // then.
                if (data.isLive()) {
                    EventBus.getDefault().post(new ClickEvent(ClickEvent.Type.WATCH_LIVE_ON_LOGGED_LIST));
                } else {
                    Intent play = new Intent(v.getContext(), LiveTvPlayerActivity.class);
                    Bundle bundle = new Bundle();
                    Card card = new Card();
                    // The Card carries the program as payload under the key BUNDER_CARD;
                    // putSerializable requires the Card to be Serializable.
                    card.setDataType(Type.LIVE_CHANNEL_SCHEDULE);
                    card.setPayLoad(data);
                    bundle.putSerializable("BUNDER_CARD", card);
                    play.putExtras(bundle);
                    v.getContext().startActivity(play);
                }
            }
        });

        // A viewId of 0 or less counts as unset, and the default left focus is kept.
        if (data.getViewId() > 0) {
            textHolder.item.setNextFocusLeftId(data.getViewId());
        }

        // Up and down follow the same end rule as the other lists: the first row points up at
        // itself and the last points down at itself.
        if (data.getPosition() == 0) {
            textHolder.item.setNextFocusUpId(textHolder.item.getId());
        } else {
            textHolder.item.setNextFocusUpId(textHolder.item.getId() - 1);
        }
        if (data.getPosition() == data.getSize() - 1) {
            textHolder.item.setNextFocusDownId(textHolder.item.getId());
        } else {
            textHolder.item.setNextFocusDownId(textHolder.item.getId() + 1);
        }
    }

    @Override
    public BinderViewHolder newHolder(View v) {
        return new TextViewHolder(v);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.item_logged_program;
    }

    /**
     * Holder for item_logged_program: txt shows the time or LIVE, name shows the title,
     * description shows the HTML text, and item is the focusable row.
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

        public TextViewHolder(View itemView) {
            super(itemView);
        }
    }
}
