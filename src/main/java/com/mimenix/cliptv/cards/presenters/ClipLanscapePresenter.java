/*
 * Presenter for THUMB_LANSCAPE_CLIP cards chosen by CardPresenterSelector; each new holder gets a
 * ClipLanscapeCardView built with the stored Context, and binding hands the Card to its updateUi.
 */
package com.mimenix.cliptv.cards.presenters;

import android.content.Context;

import com.mimenix.cliptv.cards.ClipLanscapeCardView;
import com.mimenix.cliptv.cards.base.AbstractCardPresenter;
import com.mimenix.cliptv.cards.models.Card;

public class ClipLanscapePresenter extends AbstractCardPresenter<ClipLanscapeCardView> {

    public ClipLanscapePresenter(Context context) {
        super(context);
    }

    @Override
    protected ClipLanscapeCardView onCreateView() {
        return new ClipLanscapeCardView(getContext());
    }

    @Override
    public void onBindViewHolder(Card card, ClipLanscapeCardView cardView) {
        cardView.updateUi(card);
    }

}
