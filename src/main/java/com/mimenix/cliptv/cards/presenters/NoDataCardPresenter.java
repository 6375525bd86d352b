/*
 * Supplies NodataCardView cards to a card list: onCreateView builds a fresh view from the
 * presenter's context, and onBindViewHolder passes each Card unchanged to the view's updateUi.
 */
package com.mimenix.cliptv.cards.presenters;

import android.content.Context;

import com.mimenix.cliptv.cards.NodataCardView;
import com.mimenix.cliptv.cards.base.AbstractCardPresenter;
import com.mimenix.cliptv.cards.models.Card;

public class NoDataCardPresenter extends AbstractCardPresenter<NodataCardView> {

    public NoDataCardPresenter(Context context) {
        super(context);
    }

    @Override
    protected NodataCardView onCreateView() {
        return new NodataCardView(getContext());
    }

    @Override
    public void onBindViewHolder(Card card, NodataCardView cardView) {
        cardView.updateUi(card);
    }
}
