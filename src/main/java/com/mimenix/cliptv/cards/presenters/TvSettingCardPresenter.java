/*
 * Supplies TvSettingCardView cards: onCreateView makes a new view from the presenter's context,
 * and onBindViewHolder prepares that view for each Card.
 */
package com.mimenix.cliptv.cards.presenters;

import android.content.Context;

import com.mimenix.cliptv.R;
import com.mimenix.cliptv.cards.TvSettingCardView;
import com.mimenix.cliptv.cards.base.AbstractCardPresenter;
import com.mimenix.cliptv.cards.models.Card;

public class TvSettingCardPresenter extends AbstractCardPresenter<TvSettingCardView>{

    public TvSettingCardPresenter(Context context) {
        super(context);
    }

    @Override
    protected TvSettingCardView onCreateView() {
        return  new TvSettingCardView(getContext());
    }

    @Override
    public void onBindViewHolder(Card card, TvSettingCardView cardView) {
        // Set on every bind rather than once in onCreateView, and before updateUi, so updateUi
        // always runs against a view that already carries this background.
        cardView.setBackgroundResource(R.drawable.btn_tv_setting);
        cardView.updateUi(card);
    }
}
