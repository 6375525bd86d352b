/*
 * Presenter for HOME_LANSCAPE cards and for any card type CardPresenterSelector does not list; it
 * creates a HomeLandscapeCardView with the stored Context and binds through updateUi.
 */
package com.mimenix.cliptv.cards.presenters;

import android.content.Context;

import com.mimenix.cliptv.cards.HomeLandscapeCardView;
import com.mimenix.cliptv.cards.base.AbstractCardPresenter;
import com.mimenix.cliptv.cards.models.Card;

public class HomeLanscapeCardPresenter extends AbstractCardPresenter<HomeLandscapeCardView> {

    public HomeLanscapeCardPresenter(Context context) {
        super(context);
    }

    @Override
    protected HomeLandscapeCardView onCreateView() {
        return new HomeLandscapeCardView(getContext());
    }

    @Override
    public void onBindViewHolder(Card card, HomeLandscapeCardView cardView) {
        cardView.updateUi(card);
    }

}
