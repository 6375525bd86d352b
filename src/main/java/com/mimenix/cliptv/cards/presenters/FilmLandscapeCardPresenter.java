/*
 * Presenter that CardPresenterSelector picks for THUMB_LANSCAPE cards; it creates a
 * FilmLandscapeCardView from the stored Context and binds each Card by calling updateUi on that
 * view, with no unbind work.
 */
package com.mimenix.cliptv.cards.presenters;

import android.content.Context;

import com.mimenix.cliptv.cards.FilmLandscapeCardView;
import com.mimenix.cliptv.cards.base.AbstractCardPresenter;
import com.mimenix.cliptv.cards.models.Card;

public class FilmLandscapeCardPresenter extends AbstractCardPresenter<FilmLandscapeCardView> {

    public FilmLandscapeCardPresenter(Context context) {
        super(context);
    }

    @Override
    protected FilmLandscapeCardView onCreateView() {
        return new FilmLandscapeCardView(getContext());
    }

    @Override
    public void onBindViewHolder(Card card, FilmLandscapeCardView cardView) {
        cardView.updateUi(card);
    }

}
