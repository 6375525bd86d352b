/*
 * Presenter for HOME_PORTRAIT cards; CardPresenterSelector uses it to create a
 * HomePortraitCardView with the stored Context and to bind each Card by passing it to updateUi.
 */
package com.mimenix.cliptv.cards.presenters;

import android.content.Context;

import com.mimenix.cliptv.cards.HomePortraitCardView;
import com.mimenix.cliptv.cards.base.AbstractCardPresenter;
import com.mimenix.cliptv.cards.models.Card;

public class HomePortraitCardPresenter extends AbstractCardPresenter<HomePortraitCardView> {

    public HomePortraitCardPresenter(Context context) {
        super(context);
    }

    @Override
    protected HomePortraitCardView onCreateView() {
        return new HomePortraitCardView(getContext());
    }

    @Override
    public void onBindViewHolder(Card card, HomePortraitCardView cardView) {
        cardView.updateUi(card);
    }

}
