/*
 * Leanback card that shows an application entry's thumbnail and title, taken from a Card;
 * selection switches the title between a single line and full wrapping.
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

public class ApkApplicationCardView extends BaseCardView {

    @Bind(R.id.tittle)
    TextView title;

    @Bind(R.id.thumb)
    ImageView thumb;

    @Bind(R.id.status)
    TextView status;

    @Bind(R.id.item)
    View item;

    public ApkApplicationCardView(Context context) {
        super(context, null, R.style.TvCardStyle);
        LayoutInflater.from(getContext()).inflate(R.layout.card_apk_application_view, this);
        setFocusable(true);
        // Binding has to follow the inflate call, because the bound ids live in the inflated
        // layout.
        ButterKnife.bind(this);
    }

    public void updateUi(Card card) {
        // The thumb view must be a SimpleDraweeView in the layout, or the cast below throws; the
        // thumbnail string is parsed as a URI, and that view loads it.
        Uri imgUri = Uri.parse(card.getThumb());
        ((SimpleDraweeView) thumb).setImageURI(imgUri);
        title.setText(card.getTitle());
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(false);
        title.setSelected(false);
        if (selected) {
            title.setSingleLine(false);
        } else {
            title.setSingleLine(true);
        }
    }
}
