/*
 * Presenter used for DATA_ERROR cards; it builds a DataErrorCardView with the presenter's Context
 * and binds by giving the whole Card to updateUi, keeping the base class's empty unbind.
 */
package com.mimenix.cliptv.cards.presenters;

import android.content.Context;

import com.mimenix.cliptv.cards.DataErrorCardView;
import com.mimenix.cliptv.cards.base.AbstractCardPresenter;
import com.mimenix.cliptv.cards.models.Card;

public class DataErrorCardPresenter extends AbstractCardPresenter<DataErrorCardView> {

    public DataErrorCardPresenter(Context context) {
        super(context);
    }

    @Override
    protected DataErrorCardView onCreateView() {
        return new DataErrorCardView(getContext());
    }

    @Override
    public void onBindViewHolder(Card card, DataErrorCardView cardView) {
        cardView.updateUi(card);
    }

}
