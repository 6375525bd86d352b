/*
 * Presents a YouTube channel as a focusable Leanback card with a thumbnail and title, inflated
 * from card_youtube_channel and bound when constructed. updateUi loads the card's thumb URI into
 * the image view and sets the title; setSelected restyles the card.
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

/**
 * Leanback card showing a YouTube channel with its thumbnail and title.
 */
public class YoutubeChannelCardView extends BaseCardView {

    @Bind(R.id.thumb)
    ImageView thumb;
    @Bind(R.id.tittle)
    TextView title;

    @Bind(R.id.status)
    TextView status;

    @Bind(R.id.item)
    View item;

    public YoutubeChannelCardView(Context context) {
        super(context, null, R.style.TvCardStyle);
        LayoutInflater.from(getContext()).inflate(R.layout.card_youtube_channel, this);
        setFocusable(true);

        ButterKnife.bind(this);
    }

    public void updateUi(final Card card) {
        Uri uri = Uri.parse(card.getThumb());
        ((SimpleDraweeView) thumb).setImageURI(uri);
        title.setText(card.getTitle());
    }

    @Override
    public void setSelected(boolean selected) {
        // The base class is always told false, whatever the argument, so isSelected stays false
        // and selection shows only through the colors and line mode set here.
        super.setSelected(false);
        item.setBackgroundColor(getResources().getColor(selected ? R.color.white : R.color.transparent));
        title.setTextColor(getResources().getColor(selected ? R.color.gray : R.color.white));
        title.setSelected(false);
        // Instead of a marquee, a selected card lets the title wrap over several lines;
        // deselecting returns it to a single line.
        if (selected) {
            title.setSingleLine(false);
        } else {
            title.setSingleLine(true);
        }
    }
}
