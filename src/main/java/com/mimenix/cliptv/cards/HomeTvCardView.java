/*
 * Shows a home-screen TV card: an image loaded from the card's thumb address, plus a marker image
 * shown only when the card's HomeObject payload is flagged as recorded. The constructor inflates
 * the layout and binds the two views, so updateUi works only on a fully constructed card. updateUi
 * also converts the card's payload to a HomeObject in place when it is not one already.
 */
package com.mimenix.cliptv.cards;

import android.content.Context;
import android.net.Uri;
import androidx.leanback.widget.BaseCardView;
import android.view.LayoutInflater;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.mimenix.cliptv.R;
import com.mimenix.cliptv.cards.models.Card;
import com.mimenix.cliptv.model.HomeObject;

public class HomeTvCardView extends BaseCardView
{
    @Bind(R.id.thumb)
    ImageView thumb;

    @Bind(R.id.logged)
    ImageView logged;

    public HomeTvCardView(Context context)
    {
        super(context, null, R.style.TvCardStyle);
        // Inflation has to come before ButterKnife.bind, because binding looks up thumb and logged
        // inside the inflated layout.
        LayoutInflater.from(getContext()).inflate(R.layout.card_home_tv, this);
        setFocusable(true);
        ButterKnife.bind(this);


    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
    }

    public void updateUi(Card card)
    {
        Uri imageUri = Uri.parse(card.getThumb());
        // The cast relies on the layout's thumb view being a Fresco SimpleDraweeView; setImageURI
        // then starts the image load.
        SimpleDraweeView draweeView = (SimpleDraweeView) thumb;
        draweeView.setImageURI(imageUri);

        HomeObject home = null;
        if (card.getPayLoad() instanceof HomeObject) {
            home = (HomeObject) card.getPayLoad();
        } else {
            Gson gson = new Gson();
            String json = gson.toJson(card.getPayLoad());
            home = gson.fromJson(json, HomeObject.class);
            card.setPayLoad(home);
        }
        if (home != null) {
            // Only an is_recorded value of exactly 1 shows the marker; 0 or any other value hides
            // it. A null home leaves the visibility as it was.
            if (home.getIs_recorded() == 1) {
                logged.setVisibility(VISIBLE);
            }
            else {
                logged.setVisibility(GONE);
            }
        }
    }

}
