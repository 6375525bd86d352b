/*
 * Leanback card for a clip that shows the thumbnail and title and, when the card's payload is a
 * Program with a duration, a formatted length in the time label. Selection turns the card
 * background white and the title gray and lets the title wrap over several lines. Deselection
 * restores a transparent background and a white, single-line title.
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
import com.mimenix.cliptv.model.Program;
import com.mimenix.cliptv.util.DateTimeUtil;

public class ClipLanscapeCardView extends BaseCardView {

    @Bind(R.id.tittle)
    TextView title;

    @Bind(R.id.time)
    TextView time;

    @Bind(R.id.thumb)
    ImageView thumb;

    @Bind(R.id.status)
    TextView status;

    @Bind(R.id.item)
    View item;

    public ClipLanscapeCardView(Context context) {
        super(context, null, R.style.TvCardStyle);
        LayoutInflater.from(getContext()).inflate(R.layout.card_clip_lanscape, this);
        setFocusable(true);
        // Has to come after inflate so the ids of card_clip_lanscape can be found.
        ButterKnife.bind(this);
    }

    public void updateUi(Card card) {
        // The thumb view must be a SimpleDraweeView for the cast below, and the card's thumbnail
        // string is parsed into the URI it loads.
        Uri imgUri = Uri.parse(card.getThumb());
        ((SimpleDraweeView) thumb).setImageURI(imgUri);
        title.setText(card.getTitle());
        // set duration
        Program program = (Program) card.getPayLoad();
        // The payload must be a Program or null. The duration string holds whole seconds: "90"
        // parses to 90, and a non-numeric value throws NumberFormatException. With no duration,
        // the time label is cleared.
        if (program != null && program.getDuration() != null) {
            this.time.setText(DateTimeUtil.getTimeFromSec(Integer.parseInt(program.getDuration())));
        } else {
            this.time.setText("");
        }
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // Colors are read from resources on every selection change: white background with a gray
        // title marks the selected card, a transparent background with a white title marks the
        // rest.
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
