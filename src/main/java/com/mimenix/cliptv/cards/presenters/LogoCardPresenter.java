/*
 * Presents LOGO cards as LogoCardViews whose background stays transparent and which never show a
 * selected state, whether the change comes from binding or from a selection change.
 */
package com.mimenix.cliptv.cards.presenters;

import android.content.Context;
import android.view.View;

import com.mimenix.cliptv.cards.LogoCardView;
import com.mimenix.cliptv.cards.base.AbstractCardPresenter;
import com.mimenix.cliptv.cards.models.Card;

public class LogoCardPresenter extends AbstractCardPresenter<LogoCardView> {

    public LogoCardPresenter(Context context) {
        super(context);
    }

    @Override
    protected LogoCardView onCreateView() {
        LogoCardView logoCardView = new LogoCardView(getContext()) {
            @Override
            public void setSelected(boolean selected) {
                // Any selection request is turned into false, and the background is reset to
                // transparent on every call, so focus never highlights the logo.
                super.setSelected(false);
                updateBackground(this);
            }
        };
        return logoCardView;
    }

    @Override
    public void onBindViewHolder(Card card, LogoCardView cardView) {
        cardView.updateUi(card);
        // Binding clears the background as well, so the view is transparent even before any
        // selection change reaches it.
        cardView.setBackgroundColor(getContext().getResources().getColor(android.R.color.transparent));
    }

    private void updateBackground(View v) {
        v.setBackgroundColor(v.getContext().getResources().getColor(android.R.color.transparent));
    }

}
