/*
 * Renders one TV program as a focusable Leanback card and restyles it when selected. The
 * constructor inflates card_tv_event into the card and binds the thumb, title, status, live and
 * item children, which updateUi and setSelected both rely on. updateUi shows the thumbnail and
 * title, then fills the status area from the card's TvProgram payload. For programs not marked
 * recorded it chooses between a live badge and a status text; for recorded ones it shows start
 * time, weekday and date. setSelected swaps colors and starts the title marquee after a delay.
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
import com.mimenix.cliptv.R;
import com.mimenix.cliptv.cards.models.Card;
import com.mimenix.cliptv.model.TvProgram;
import com.mimenix.cliptv.util.DateTimeUtil;

/**
 * Leanback card showing a TV program with its thumbnail, title and air status.
 */
public class TvEventCardView extends BaseCardView{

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

    public TvEventCardView(Context context) {
        super(context, null, R.style.TvCardStyle);
        LayoutInflater.from(getContext()).inflate(R.layout.card_tv_event, this);
        setFocusable(true);

        // Runs after inflation so the child ids exist inside this view; until this call every
        // bound field is null.
        ButterKnife.bind(this);
    }

    public void updateUi(final Card card) {
        Uri uri = Uri.parse(card.getThumb());
        ((SimpleDraweeView) thumb).setImageURI(uri);
        title.setText(card.getTitle());
        // The payload is cast without a type check, so updateUi expects cards whose payload is a
        // TvProgram.
        TvProgram tvProgram = (TvProgram) card.getPayLoad();
        if (tvProgram.getIs_recorded() != 1) {
            if (tvProgram != null && tvProgram.getLive_channel_name() != null) {}
            status.setText(DateTimeUtil.getTvProgramStatus(tvProgram.getStart_time(), tvProgram.getStart_timestamp(), tvProgram.getEnd_timestamp(), tvProgram.getSystem_time(), status.getContext()));

            // isPlaying picks which of the two views is shown: when it is true the live badge
            // replaces the status text, otherwise the status text computed above is visible.
            if (DateTimeUtil.isPlaying(tvProgram.getStart_timestamp(), tvProgram.getEnd_timestamp(), tvProgram.getSystem_time())) {
                live.setVisibility(VISIBLE);
                status.setVisibility(GONE);
            } else {
                live.setVisibility(GONE);
                status.setVisibility(VISIBLE);
            }
        } else {
            live.setVisibility(GONE);
            status.setVisibility(VISIBLE);
            // Timestamps are in seconds and are multiplied by 1000L to get milliseconds; the long
            // literal keeps a value such as 1700000000 from overflowing int, whose maximum is
            // 2147483647.
            String txt = tvProgram.getStart_time() + " " + DateTimeUtil.getDayOfWeek(tvProgram.getStart_timestamp() * 1000L) + " ("
                    + DateTimeUtil.getDisPlayTime(tvProgram.getDay(), "yyyy-mm-dd", "mm/dd/yyyy") + ")";
            status.setText(txt);
        }
    }


    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        item.setBackgroundColor(getResources().getColor(selected ? R.color.white : R.color.transparent));
        title.setTextColor(getResources().getColor(selected ? R.color.gray : R.color.white));
        // Clearing the title's selected state stops any running marquee before the delayed check
        // below decides whether to start it again.
        title.setSelected(false);
        if (selected) {
            // The Handler is tied to the looper of the calling thread; after 1000 ms the runnable
            // rechecks isSelected, so a card that lost selection within that second never starts
            // scrolling its title.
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
