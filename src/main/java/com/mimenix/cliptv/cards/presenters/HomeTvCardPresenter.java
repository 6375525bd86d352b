/*
 * Presenter for HOME_TV cards; it creates a HomeTvCardView from the presenter's Context and binds
 * each Card by passing it to the view's updateUi, with no unbind work.
 */
package com.mimenix.cliptv.cards.presenters;

import android.content.Context;

import com.mimenix.cliptv.cards.HomeTvCardView;
import com.mimenix.cliptv.cards.base.AbstractCardPresenter;
import com.mimenix.cliptv.cards.models.Card;

public class HomeTvCardPresenter extends AbstractCardPresenter<HomeTvCardView> {

    public HomeTvCardPresenter(Context context) {
        super(context);
    }

    @Override
    protected HomeTvCardView onCreateView() {
        return new HomeTvCardView(getContext());
    }

    @Override
    public void onBindViewHolder(Card card, HomeTvCardView cardView) {
        cardView.updateUi(card);
    }

}
