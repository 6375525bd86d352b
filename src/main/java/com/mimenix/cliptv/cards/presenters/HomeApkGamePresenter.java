/*
 * Presenter for HOME_APK_GAME cards; every holder gets a HomeGameApkCardView built with the
 * presenter's Context, and binding passes the Card to the view's updateUi while unbinding does
 * nothing.
 */
package com.mimenix.cliptv.cards.presenters;

import android.content.Context;

import com.mimenix.cliptv.cards.HomeGameApkCardView;
import com.mimenix.cliptv.cards.base.AbstractCardPresenter;
import com.mimenix.cliptv.cards.models.Card;

public class HomeApkGamePresenter extends AbstractCardPresenter<HomeGameApkCardView> {

    public HomeApkGamePresenter(Context context) {
        super(context);
    }

    @Override
    protected HomeGameApkCardView onCreateView() {
        return new HomeGameApkCardView(getContext());
    }

    @Override
    public void onBindViewHolder(Card card, HomeGameApkCardView cardView) {
        cardView.updateUi(card);
    }

}
