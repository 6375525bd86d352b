/*
 * Supplies SearchCardView cards to a card list: onCreateView makes a new view from the presenter's
 * context, and onBindViewHolder forwards each Card as is to updateUi.
 */
package com.mimenix.cliptv.cards.presenters;

import android.content.Context;

import com.mimenix.cliptv.cards.SearchCardView;
import com.mimenix.cliptv.cards.base.AbstractCardPresenter;
import com.mimenix.cliptv.cards.models.Card;

public class SearchCardPresenter extends AbstractCardPresenter<SearchCardView> {

    public SearchCardPresenter(Context context) {
        super(context);
    }

    @Override
    protected SearchCardView onCreateView() {
        return new SearchCardView(getContext());
    }

    @Override
    public void onBindViewHolder(Card card, SearchCardView cardView) {
        cardView.updateUi(card);
    }
}
