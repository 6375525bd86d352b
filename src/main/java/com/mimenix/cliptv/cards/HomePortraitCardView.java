/*
 * Renders a portrait home-row Card with a thumbnail, the card title and a watch-progress bar.
 * updateUi marks the card as continue-watching whenever the suggest history is positive.
 * setSelected recolors the card and lets the title wrap while it is selected.
 */
package com.mimenix.cliptv.cards;

import android.content.Context;
import android.net.Uri;
import androidx.leanback.widget.BaseCardView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mimenix.cliptv.R;
import com.mimenix.cliptv.cards.models.Card;

public class HomePortraitCardView extends BaseCardView {
	@Bind(R.id.thumb)
	ImageView thumb;

	@Bind(R.id.tittle)
	TextView title;

	@Bind(R.id.status)
	TextView status;

	@Bind(R.id.item)
	View item;

	@Bind(R.id.progress_continues)
	ProgressBar mProgressBar;
	public HomePortraitCardView(Context context) {
		super(context, null, R.style.TvCardStyle);
		LayoutInflater.from(getContext()).inflate(R.layout.card_home_portrait, this);
		setFocusable(true);
		ButterKnife.bind(this);
	}


	public void updateUi(Card card) {
		Uri uri = Uri.parse(card.getThumb());

		// The thumb view in the layout must be a SimpleDraweeView for this cast to succeed.
		final SimpleDraweeView draweeView = (SimpleDraweeView) thumb;
		draweeView.setImageURI(uri);

		title.setText(card.getTitle());

		// Unlike the other cards, continue stays true in the zero-percent and no-total cases,
		// where the bar shows 1.
		if (card != null && card.getSuggest() != null && card.getSuggest().getHisDuration() > 0) {
			card.setContinue(true);
			if (card.getSuggest().getContentTotalDuration() > 0) {
				// Example: history 90 of a 360 total gives 9000 / 360 = 25, and history 1 of 360
				// truncates to 0.
				int percent = (int) ((card.getSuggest().getHisDuration() * 100) / card.getSuggest().getContentTotalDuration());
				if (percent > 0) {
					mProgressBar.setProgress(percent);
					mProgressBar.setVisibility(View.VISIBLE);
					card.setContinue(true);
				} else {
					mProgressBar.setVisibility(View.VISIBLE);
					mProgressBar.setProgress(1);
				}
			} else {
				mProgressBar.setVisibility(View.VISIBLE);
				mProgressBar.setProgress(1);
			}


		} else {
			// With no history or no suggest, continue is cleared and the bar is removed from the
			// layout.
			card.setContinue(false);
			mProgressBar.setVisibility(View.GONE);
		}
	}

	@Override
	public void setSelected(boolean selected) {
		super.setSelected(selected);
		// Selected means a white background with gray title text, and unselected means transparent
		// with white text. The title wraps only while the card is selected.
		item.setBackgroundColor(getResources().getColor(selected ? R.color.white : R.color.transparent));
		title.setTextColor(getResources().getColor(selected ? R.color.gray : R.color.white));
		title.setSelected(false);
		if (selected) {
			title.setSingleLine(false);
		}
		else {
			title.setSelected(false);
			title.setSingleLine(true);

		}

	}
}
