/*
 * Presenter for HOME_LANSCAPE_CLIP cards; every holder gets a HomeClipCardView built with the
 * presenter's Context, and binding passes the Card to the view's updateUi while unbinding does
 * nothing.
 */
package com.mimenix.cliptv.cards.presenters;

import android.content.Context;

import com.mimenix.cliptv.cards.HomeClipCardView;
import com.mimenix.cliptv.cards.base.AbstractCardPresenter;
import com.mimenix.cliptv.cards.models.Card;

public class HomeClipLanscapePresenter extends AbstractCardPresenter<HomeClipCardView> {

    public HomeClipLanscapePresenter(Context context) {
        super(context);
    }

    @Override
    protected HomeClipCardView onCreateView() {
        return new HomeClipCardView(getContext());
    }

    @Override
    public void onBindViewHolder(Card card, HomeClipCardView cardView) {
        cardView.updateUi(card);
    }

}
