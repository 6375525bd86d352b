/*
 * Presenter that CardPresenterSelector picks for THUMB_PORTRAIT cards; it creates a
 * FilmPortraitCardView from the stored Context and binds each Card by calling updateUi on that
 * view, with no unbind work.
 */
package com.mimenix.cliptv.cards.presenters;

import android.content.Context;

import com.mimenix.cliptv.cards.FilmPortraitCardView;
import com.mimenix.cliptv.cards.base.AbstractCardPresenter;
import com.mimenix.cliptv.cards.models.Card;

public class FilmPortraitCardPresenter extends AbstractCardPresenter<FilmPortraitCardView> {

    public FilmPortraitCardPresenter(Context context) {
        super(context);
    }

    @Override
    protected FilmPortraitCardView onCreateView() {
        return new FilmPortraitCardView(getContext());
    }

    @Override
    public void onBindViewHolder(Card card, FilmPortraitCardView cardView) {
        cardView.updateUi(card);
    }

}
