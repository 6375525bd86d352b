/*
 * Shows a landscape programme card with an image and a title. On focus it turns the card
 * background white and lets the title wrap onto several lines, and on losing focus it puts both
 * back. The status view is bound but not written by this class.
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

public class ProgramLanscapeCardView extends BaseCardView
{
    @Bind(R.id.thumb)
    ImageView thumb;

    @Bind(R.id.tittle)
    TextView title;

    @Bind(R.id.status)
    TextView status;

    @Bind(R.id.item)
    View item;

    public ProgramLanscapeCardView(Context context)
    {
        super(context, null, R.style.TvCardStyle);
        LayoutInflater.from(getContext()).inflate(R.layout.card_film_landscape, this);
        setFocusable(true);
        ButterKnife.bind(this);


    }

    public void updateUi(Card card)
    {
        Uri imageUri = Uri.parse(card.getThumb());
        SimpleDraweeView draweeView = (SimpleDraweeView) thumb;
        draweeView.setImageURI(imageUri);

        title.setText(card.getTitle());
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // Focused: white background and gray title. Unfocused: transparent background and white
        // title.
        item.setBackgroundColor(this.getResources().getColor(selected ? R.color.white : R.color.transparent));

        title.setTextColor(this.getResources().getColor(selected ? R.color.gray : R.color.white));
        // The marquee stays off in both states. Instead, focus shows the full title by lifting the
        // single-line limit, and losing focus returns it to one line.
        title.setSelected(false);

        if (selected) {
            title.setSingleLine(false);
        }
        else {
            title.setSingleLine(true);
        }
    }

}
