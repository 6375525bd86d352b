package com.mimenix.cliptv.cards.base;

import android.content.Context;
import android.view.ContextThemeWrapper;

import androidx.leanback.widget.ImageCardView;

import com.mimenix.cliptv.cards.models.Card;
import com.squareup.picasso.Picasso;

/**
 * Presents a Card as a leanback ImageCardView: the title below the card's thumbnail. The theme
 * given to the constructor styles the cards, and getContext() returns the themed context.
 */
public class ImageCardViewPresenter extends AbstractCardPresenter<ImageCardView> {

    public ImageCardViewPresenter(Context context, int cardThemeResId) {
        super(new ContextThemeWrapper(context, cardThemeResId));
    }

    @Override
    protected ImageCardView onCreateView() {
        return new ImageCardView(getContext());
    }

    @Override
    public void onBindViewHolder(Card card, ImageCardView cardView) {
        cardView.setTitleText(card.getTitle());
        // No thumbnail clears the image.
        if (card.getThumb() != null && card.getThumb().length() > 0) {
            Picasso.with(getContext()).load(card.getThumb()).into(cardView.getMainImageView());
        } else {
            Picasso.with(getContext()).cancelRequest(cardView.getMainImageView());
            cardView.setMainImage(null);
        }
    }
}
