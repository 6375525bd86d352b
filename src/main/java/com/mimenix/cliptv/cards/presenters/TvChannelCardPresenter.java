/*
 * Supplies TvChannelCardView cards: onCreateView builds a new view from the presenter's context,
 * and onBindViewHolder passes each Card straight to that view's updateUi, so the view alone
 * decides what appears.
 */
package com.mimenix.cliptv.cards.presenters;

import android.content.Context;

import com.mimenix.cliptv.cards.TvChannelCardView;
import com.mimenix.cliptv.cards.base.AbstractCardPresenter;
import com.mimenix.cliptv.cards.models.Card;

public class TvChannelCardPresenter extends AbstractCardPresenter<TvChannelCardView> {

    public TvChannelCardPresenter(Context context) {
        super(context);
    }

    @Override
    protected TvChannelCardView onCreateView() {
        return new TvChannelCardView(getContext());
    }

    @Override
    public void onBindViewHolder(Card card, TvChannelCardView cardView) {
        cardView.updateUi(card);
    }
}
