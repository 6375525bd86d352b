/*
 * Supplies YoutubeChannelCardView cards: onCreateView builds a new view with the presenter's
 * context, and onBindViewHolder passes each Card unchanged to that view's updateUi, which does all
 * the rendering.
 */
package com.mimenix.cliptv.cards.presenters;

import android.content.Context;

import com.mimenix.cliptv.cards.YoutubeChannelCardView;
import com.mimenix.cliptv.cards.base.AbstractCardPresenter;
import com.mimenix.cliptv.cards.models.Card;

public class YoutubeChannelCardPresenter extends AbstractCardPresenter<YoutubeChannelCardView> {

    public YoutubeChannelCardPresenter(Context context) {
        super(context);
    }

    @Override
    protected YoutubeChannelCardView onCreateView() {
        return new YoutubeChannelCardView(getContext());
    }

    @Override
    public void onBindViewHolder(Card card, YoutubeChannelCardView cardView) {
        cardView.updateUi(card);
    }
}
