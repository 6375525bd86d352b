/*
 * Shows a focusable placeholder card whose single text line can be replaced by the card's title.
 */
package com.mimenix.cliptv.cards;

import android.content.Context;
import androidx.leanback.widget.BaseCardView;
import android.view.LayoutInflater;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.mimenix.cliptv.R;
import com.mimenix.cliptv.cards.models.Card;

public class NodataCardView extends BaseCardView
{
    @Bind(R.id.tittle)
    TextView title;

    public NodataCardView(Context context)
    {
        super(context, null, R.style.TvCardStyle);
        LayoutInflater.from(getContext()).inflate(R.layout.card_no_data, this);
        setFocusable(true);
        ButterKnife.bind(this);


    }


    public void updateUi(Card card)
    {
       // A null or empty title keeps whatever text the layout already holds, so the layout's own
       // text serves as the default message.
       if (card.getTitle() != null && card.getTitle().length() > 0)
       {
           title.setText(card.getTitle());
       }
    }

}
