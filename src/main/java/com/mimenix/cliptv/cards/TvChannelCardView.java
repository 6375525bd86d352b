/*
 * Shows a TV channel card with its logo image and a marker that appears when the channel payload
 * says recording is supported. updateUi does nothing when the card is null.
 */
package com.mimenix.cliptv.cards;

import android.content.Context;
import android.net.Uri;
import androidx.leanback.widget.BaseCardView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mimenix.cliptv.R;
import com.mimenix.cliptv.cards.models.Card;
import com.mimenix.cliptv.model.Channel;

public class TvChannelCardView extends BaseCardView
{
    @Bind(R.id.thumb)
    ImageView thumb;

    @Bind(R.id.logged)
    ImageView logged;

    @Bind(R.id.item)
    View item;

    public TvChannelCardView(Context context)
    {
        super(context, null, R.style.TvCardStyle);
        LayoutInflater.from(getContext()).inflate(R.layout.card_tv_channel, this);
        setFocusable(true);
        ButterKnife.bind(this);


    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
    }

    public void updateUi(Card card)
    {
        if (card != null)
        {
            Uri imageUri = Uri.parse(card.getThumb());
            SimpleDraweeView draweeView = (SimpleDraweeView) thumb;
            draweeView.setImageURI(imageUri);
            // The payload has to be a Channel here, because any other type makes this cast throw.
            Channel channel = (Channel) card.getPayLoad();
            if (channel != null) {
                // Only a support_record value of exactly 1 shows the marker; a null channel leaves
                // the marker as it was.
                if (channel.getSupport_record() == 1) {
                    logged.setVisibility(VISIBLE);
                }
                else {
                    logged.setVisibility(GONE);
                }
            }
        }
    }

}
