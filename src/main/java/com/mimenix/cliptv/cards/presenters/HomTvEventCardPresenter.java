/*
 * Presenter for HOME_TV_EVENT cards; every holder gets a HomeTvEventCardView built with the
 * presenter's Context, and binding passes the Card to the view's updateUi while unbinding does
 * nothing.
 */
package com.mimenix.cliptv.cards.presenters;

import android.content.Context;

import com.mimenix.cliptv.cards.HomeTvEventCardView;
import com.mimenix.cliptv.cards.base.AbstractCardPresenter;
import com.mimenix.cliptv.cards.models.Card;

public class HomTvEventCardPresenter extends AbstractCardPresenter<HomeTvEventCardView> {

    public HomTvEventCardPresenter(Context context) {
        super(context);
    }

    @Override
    protected HomeTvEventCardView onCreateView() {
        return new HomeTvEventCardView(getContext());
    }

    @Override
    public void onBindViewHolder(Card card, HomeTvEventCardView cardView) {
        cardView.updateUi(card);
    }

}
