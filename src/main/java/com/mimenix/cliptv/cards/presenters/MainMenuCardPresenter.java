package com.mimenix.cliptv.cards.presenters;

import android.content.Context;

import com.mimenix.cliptv.cards.MainMenuCardView;
import com.mimenix.cliptv.cards.base.AbstractCardPresenter;
import com.mimenix.cliptv.cards.models.Card;

/**
 * Creates MainMenuCardView cards. All binding is delegated to the view's updateUi.
 */
public class MainMenuCardPresenter extends AbstractCardPresenter<MainMenuCardView> {

    public MainMenuCardPresenter(Context context) {
        super(context);
    }

    @Override
    protected MainMenuCardView onCreateView() {
        return new MainMenuCardView(getContext());
    }

    @Override
    public void onBindViewHolder(Card card, MainMenuCardView cardView) {
        cardView.updateUi(card);
    }

}
