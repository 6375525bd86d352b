/*
 * Shows a main-menu tile whose image comes either from a remote address or from a named drawable,
 * and loads it with Picasso. For the live-channel tile it also takes focus once at start-up. It
 * does this by reading a start-up flag in the shared MemoryShared instance, which it clears after
 * the first take.
 */
package com.mimenix.cliptv.cards;

import android.content.Context;
import androidx.leanback.widget.BaseCardView;
import android.view.LayoutInflater;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;
import com.mimenix.cliptv.R;
import com.mimenix.cliptv.cards.models.Card;
import com.mimenix.cliptv.model.Type;
import com.mimenix.cliptv.shared.MemoryShared;

public class MainMenuCardView extends BaseCardView
{
    @Bind(R.id.thumb)
    ImageView thumb;

    public MainMenuCardView(Context context)
    {
        super(context, null, R.style.TvCardStyle);
        // Reuses the home TV card layout, which supplies the thumb view bound below.
        LayoutInflater.from(getContext()).inflate(R.layout.card_home_tv, this);
        setFocusable(true);
        setFocusableInTouchMode(true);
        ButterKnife.bind(this);


    }

    public void updateUi(Card card)
    {
        // A non-empty thumb address wins. A null or empty one falls back to the local drawable
        // name, and with neither the image is left unchanged.
        if (card.getThumb() != null && card.getThumb().length() > 0) Picasso.with(getContext()).load(card.getThumb()).into(thumb);
        else if (card.getLocalImageResourceName() != null) {
            // getIdentifier looks the name up among this package's drawables and returns 0 when
            // none matches.
            int resId = getContext().getResources().getIdentifier(card.getLocalImageResourceName(), "drawable", getContext().getPackageName());

            Picasso.with(getContext()).load(resId).into(thumb);
        }
        if (card.getDataType() == Type.LIVE_CHANNEL) // takes the focus once on start-up
        {
            // The focus request runs 200 ms later on the view's message queue. Clearing the shared
            // flag means only the first live-channel tile to run this takes focus, and later
            // rebinds leave focus alone.
            thumb.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (MemoryShared.getDefault().isStartUp())
                    {
                        MainMenuCardView.this.requestFocus();
                        MemoryShared.getDefault().setStartUp(false);
                    }
                }
            }, 200);
        }
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
    }

}
