/*
 * Leanback landscape card for a film that shows the thumbnail and title from a Card. When
 * selected, the item background is white and the title gray and may wrap; otherwise the background
 * is transparent and the title white on a single line.
 */
package com.mimenix.cliptv.cards;

import android.content.Context;
import android.net.Uri;
import androidx.leanback.widget.BaseCardView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mimenix.cliptv.R;
import com.mimenix.cliptv.cards.models.Card;

public class FilmLandscapeCardView extends BaseCardView {

    @Bind(R.id.tittle)
    TextView title;

    @Bind(R.id.thumb)
    ImageView thumb;

    @Bind(R.id.status)
    TextView status;

    @Bind(R.id.item)
    View item;

    public FilmLandscapeCardView(Context context) {
        super(context, null, R.style.TvCardStyle);
        LayoutInflater.from(getContext()).inflate(R.layout.card_film_landscape, this);
        setFocusable(true);
        // Follows inflate so that the bound ids already exist in the card.
        ButterKnife.bind(this);
    }

    public void updateUi(Card card) {
        // The thumb view must be a SimpleDraweeView, or the cast throws; the thumbnail string is
        // parsed as a URI for that view to load.
        Uri imgUri = Uri.parse(card.getThumb());
        ((SimpleDraweeView) thumb).setImageURI(imgUri);
        title.setText(card.getTitle());
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(false);
        item.setBackgroundColor(getResources().getColor(selected ? R.color.white : R.color.transparent));
        title.setTextColor(getResources().getColor(selected ? R.color.gray : R.color.white));
        title.setSelected(false);
        if (selected) {
            title.setSingleLine(false);
        } else {
            title.setSingleLine(true);
        }
    }
}
