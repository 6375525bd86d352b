/*
 * Displays one setting entry as a focusable card that marks and focuses the current choice and
 * reports clicks through EventBus. updateUi sets the title, shows the icon only for a selected
 * entry, and for that entry schedules a focus request 200 ms later on the card's handler;
 * pendingFocus tracks that request so the next update cancels it first. A click posts a
 * TV_SETTING_CLICK event carrying the card id as an Integer. setSelected switches background and
 * title colors.
 */
package com.mimenix.cliptv.cards;

import android.content.Context;
import android.os.Handler;
import androidx.leanback.widget.BaseCardView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.mimenix.cliptv.R;
import com.mimenix.cliptv.cards.models.Card;
import com.mimenix.cliptv.event.ClickEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Leanback card for a TV setting entry; posts a click event when chosen.
 */
public class TvSettingCardView extends BaseCardView {

    @Bind(R.id.icon)
    ImageView thumb;
    @Bind(R.id.tittle)
    TextView title;

    /**
     * Created with the view, so its runnables run on the looper of the thread that constructs the
     * card.
     */
    private final Handler handler = new Handler();
    private Runnable pendingFocus;

    public TvSettingCardView(Context context) {
        super(context, null, R.style.TvSettingCardStyle);
        LayoutInflater.from(getContext()).inflate(R.layout.card_tv_setting, this);
        setFocusable(true);
        setFocusableInTouchMode(true);
        ButterKnife.bind(this);
    }

    public void updateUi(final Card card) {
        title.setText(card.getTitle());
        // A card can be updated with another entry, so a focus request left from the previous
        // entry is cancelled first; without this, a card updated to an unselected entry could
        // still take focus.
        if (pendingFocus != null) {
            handler.removeCallbacks(pendingFocus);
            pendingFocus = null;
        }
        if(card.isSelected()) {
            thumb.setVisibility(VISIBLE);
            pendingFocus = new Runnable() {
                @Override
                public void run() {
                    if (getContext() != null) {
                        requestFocus();
                    }
                }
            };
            // Focus is requested 200 ms later rather than at once, so it happens after updateUi
            // has returned.
            handler.postDelayed(pendingFocus, 200);

        } else {
            thumb.setVisibility(GONE);
        }

        // Each update replaces the listener, so a click reports the card passed to the most recent
        // updateUi.
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new ClickEvent(ClickEvent.Type.TV_SETTING_CLICK, Integer.valueOf(card.getId())));
            }
        });
    }



    @Override
    public void setSelected(boolean selected) {
        // Colors are applied before super.setSelected, and unlike the other cards there is no
        // marquee handling.
        if(selected) {
            setBackgroundColor(getContext().getResources().getColor(R.color.clip_tv_setting_selected));
            title.setTextColor(getResources().getColor(R.color.white));
        } else {
            setBackgroundColor(getContext().getResources().getColor(R.color.clip_tv_setting_normal));
            title.setTextColor(getResources().getColor(R.color.gray_light));
        }
        super.setSelected(selected);
    }



}
