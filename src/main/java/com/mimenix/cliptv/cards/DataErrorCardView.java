/*
 * Leanback card shown for a failed data load; its retry button announces a retry for that card on
 * the default EventBus.
 */
package com.mimenix.cliptv.cards;

import android.content.Context;
import androidx.leanback.widget.BaseCardView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.mimenix.cliptv.R;
import com.mimenix.cliptv.cards.models.Card;
import com.mimenix.cliptv.event.NotifyEvent;

import org.greenrobot.eventbus.EventBus;

public class DataErrorCardView extends BaseCardView {

    @Bind(R.id.tittle)
    TextView title;

    @Bind(R.id.btn_try)
    Button btnRetry;

    public DataErrorCardView(Context context) {
        super(context, null, R.style.TvCardStyle);
        LayoutInflater.from(getContext()).inflate(R.layout.card_data_error, this);
        setFocusable(true);
        ButterKnife.bind(this);
    }

    public void updateUi(Card card) {
        // Each call replaces the previous listener, so a click reports the id of the card passed
        // most recently; subscribers to NotifyEvent decide what to reload.
        btnRetry.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new NotifyEvent(NotifyEvent.Type.ERROR_RETRY).payload(card.getId()));
            }
        });
    }
}
