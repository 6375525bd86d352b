/*
 * Shows a recorded program as a focusable Leanback card whose status line reads start time,
 * weekday and date. The constructor inflates card_tv_recoreded and binds its children. updateUi
 * loads the thumbnail and title, reads a HomeObject from the card payload, converting it when the
 * payload has another type, and keeps the last program shown in a field. setSelected recolors
 * background, title and status, and starts the title marquee only if the card is still selected a
 * second later.
 */
package com.mimenix.cliptv.cards;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import androidx.leanback.widget.BaseCardView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.mimenix.cliptv.R;
import com.mimenix.cliptv.cards.models.Card;
import com.mimenix.cliptv.model.HomeObject;
import com.mimenix.cliptv.util.DateTimeUtil;

/**
 * Leanback card showing a recorded TV program with its thumbnail, title and air date.
 */
public class TvRecordedCardView extends BaseCardView{

    @Bind(R.id.thumb)
    ImageView thumb;
    @Bind(R.id.tittle)
    TextView title;

    @Bind(R.id.status)
    TextView status;

    @Bind(R.id.live)
    TextView live;

    @Bind(R.id.item)
    View item;

    public TvRecordedCardView(Context context) {
        super(context, null, R.style.TvCardStyle);
        LayoutInflater.from(getContext()).inflate(R.layout.card_tv_recoreded, this);
        setFocusable(true);

        ButterKnife.bind(this);
    }


    /**
     * Holds the program from the most recent updateUi that reached the end; it keeps the previous
     * value if an update throws before the assignment.
     */
    private HomeObject tvProgram;

    public void updateUi(final Card card) {
        // Any exception from parsing, conversion or formatting is printed and swallowed, so views
        // set by earlier steps in the same call stay as they are.
        try {
            Uri uri = Uri.parse(card.getThumb());
            ((SimpleDraweeView) thumb).setImageURI(uri);
            title.setText(card.getTitle());
            HomeObject tvProgram;
            if (card.getPayLoad() instanceof HomeObject) {
                tvProgram = (HomeObject) card.getPayLoad();
            } else {
                // payload arrived as another type: convert it through JSON and cache the result on the card
                String json = new Gson().toJson(card.getPayLoad());
                tvProgram = new Gson().fromJson(json, HomeObject.class);
                // After this, later updateUi calls for the same card take the instanceof branch
                // and skip the JSON round trip.
                card.setPayLoad(tvProgram);
            }
            if (tvProgram != null && tvProgram.getLive_channel_name() != null) {}
            // The start timestamp is in seconds and becomes milliseconds through the 1000L factor,
            // done in long arithmetic.
            String txt = tvProgram.getStart_time() + " " + DateTimeUtil.getDayOfWeek(tvProgram.getStart_timestamp() * 1000L) + " ("
                    + DateTimeUtil.getDisPlayTime(tvProgram.getDay(), "yyyy-mm-dd", "mm/dd/yyyy") + ")";
            status.setText(txt);
            this.tvProgram = tvProgram;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        item.setBackgroundColor(getResources().getColor(selected ? R.color.white : R.color.transparent));
        title.setTextColor(getResources().getColor(selected ? R.color.gray : R.color.white));
        // Besides the background and title, the status text also switches color with selection,
        // which the event card does not do.
        status.setTextColor(getResources().getColor(selected ? R.color.gray_light_white : R.color.gray_light));
        title.setSelected(false);
        if (selected) {
            // The runnable rechecks isSelected after 1000 ms, so cards only passed over while
            // scrolling never start the title marquee.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isSelected() && title != null) {
                        title.setSelected(true);//only start the title marquee if the card is still selected.
                    }
                }
            }, 1000);
        } else {
            title.setSelected(false);
        }
    }

}
