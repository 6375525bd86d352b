/*
 * Shows a fixed logo layout as a card that cannot take focus; updateUi ignores the card passed to
 * it, so every instance looks the same.
 */
package com.mimenix.cliptv.cards;

import android.content.Context;
import androidx.leanback.widget.BaseCardView;
import android.view.LayoutInflater;

import com.mimenix.cliptv.R;
import com.mimenix.cliptv.cards.models.Card;

public class LogoCardView extends BaseCardView
{

    public LogoCardView(Context context)
    {
        super(context, null, 0);
        LayoutInflater.from(getContext()).inflate(R.layout.card_logo, this);
        setFocusable(false);
    }

    public void updateUi(Card card)
    {

    }

}
