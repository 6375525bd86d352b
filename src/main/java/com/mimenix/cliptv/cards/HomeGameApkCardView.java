/*
 * Renders a home-row Card as a thumbnail and a title. updateUi only loads the image and sets the
 * text, and setSelected switches the title between wrapped and single-line.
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

public class HomeGameApkCardView extends BaseCardView {

	@Bind(R.id.thumb)
	ImageView thumb;

	@Bind(R.id.tittle)
	TextView title;

	@Bind(R.id.status)
	TextView status;

	@Bind(R.id.item)
	View item;

	public HomeGameApkCardView(Context context) {
		super(context, null, R.style.TvCardStyle);
		LayoutInflater.from(getContext()).inflate(R.layout.card_home_game_view, this);
		setFocusable(true);
		ButterKnife.bind(this);
	}


	public void updateUi(Card card) {
		Uri uri = Uri.parse(card.getThumb());

		// The thumb view in the layout must be a SimpleDraweeView for this cast to succeed.
		final SimpleDraweeView draweeView = (SimpleDraweeView) thumb;
		draweeView.setImageURI(uri);

		title.setText(card.getTitle());
	}

	@Override
	public void setSelected(boolean selected) {
		// The card's own selected state always receives false here, so only the title's line mode
		// follows the argument.
		super.setSelected(false);
		title.setSelected(false);
		if (selected) {
			title.setSingleLine(false);
		}
		else {
			title.setSingleLine(true);

		}

	}
}
