/*
 * Supplies TvEventCardView cards to a card list: onCreateView creates a new view with the
 * presenter's context, and onBindViewHolder forwards each Card unchanged to updateUi.
 */
package com.mimenix.cliptv.cards.presenters;

import android.content.Context;

import com.mimenix.cliptv.cards.TvEventCardView;
import com.mimenix.cliptv.cards.base.AbstractCardPresenter;
import com.mimenix.cliptv.cards.models.Card;

public class TvEventCardPresenter extends AbstractCardPresenter<TvEventCardView> {

    public TvEventCardPresenter(Context context) {
        super(context);
    }

    @Override
    protected TvEventCardView onCreateView() {
        return new TvEventCardView(getContext());
    }

    @Override
    public void onBindViewHolder(Card card, TvEventCardView cardView) {
        cardView.updateUi(card);
    }
}
