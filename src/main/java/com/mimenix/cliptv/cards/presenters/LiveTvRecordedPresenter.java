/*
 * Presenter for LIVE_CHANNEL_SCHEDULE_RECORDED cards; each holder gets a TvRecordedCardView built
 * with the stored Context, and binding hands the Card to its updateUi.
 */
package com.mimenix.cliptv.cards.presenters;

import android.content.Context;

import com.mimenix.cliptv.cards.TvRecordedCardView;
import com.mimenix.cliptv.cards.base.AbstractCardPresenter;
import com.mimenix.cliptv.cards.models.Card;

public class LiveTvRecordedPresenter extends AbstractCardPresenter<TvRecordedCardView> {

    public LiveTvRecordedPresenter(Context context) {
        super(context);
    }

    @Override
    protected TvRecordedCardView onCreateView() {
        return new TvRecordedCardView(getContext());
    }

    @Override
    public void onBindViewHolder(Card card, TvRecordedCardView cardView) {
        cardView.updateUi(card);
    }

}
