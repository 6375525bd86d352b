/*
 * Supplies ProgramLanscapeCardView cards: onCreateView creates a new view with the presenter's
 * context, and onBindViewHolder hands each Card unchanged to that view's updateUi, leaving all
 * rendering decisions to the view.
 */
package com.mimenix.cliptv.cards.presenters;

import android.content.Context;

import com.mimenix.cliptv.cards.ProgramLanscapeCardView;
import com.mimenix.cliptv.cards.base.AbstractCardPresenter;
import com.mimenix.cliptv.cards.models.Card;

public class ProgramLanscapeCardPresenter extends AbstractCardPresenter<ProgramLanscapeCardView> {

    public ProgramLanscapeCardPresenter(Context context) {
        super(context);
    }

    @Override
    protected ProgramLanscapeCardView onCreateView() {
        return new ProgramLanscapeCardView(getContext());
    }

    @Override
    public void onBindViewHolder(Card card, ProgramLanscapeCardView cardView) {
        cardView.updateUi(card);
    }
}
