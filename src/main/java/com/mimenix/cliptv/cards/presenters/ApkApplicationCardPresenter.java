/*
 * Presenter that CardPresenterSelector uses for APK_APPLICATION cards; it creates an
 * ApkApplicationCardView with the stored Context and binds by passing the whole Card to updateUi.
 */
package com.mimenix.cliptv.cards.presenters;

import android.content.Context;

import com.mimenix.cliptv.cards.ApkApplicationCardView;
import com.mimenix.cliptv.cards.base.AbstractCardPresenter;
import com.mimenix.cliptv.cards.models.Card;

public class ApkApplicationCardPresenter extends AbstractCardPresenter<ApkApplicationCardView> {

    public ApkApplicationCardPresenter(Context context) {
        super(context);
    }

    @Override
    protected ApkApplicationCardView onCreateView() {
        return new ApkApplicationCardView(getContext());
    }

    @Override
    public void onBindViewHolder(Card card, ApkApplicationCardView cardView) {
        // No unbind override, so the base class's empty unbind applies.
        cardView.updateUi(card);
    }

}
