/*
 * Renders a landscape home-row Card. updateUi loads the thumbnail, shows a watch-progress bar with
 * a companion bottom view and the total duration, and lays out either a plain title or a season
 * and content title pair. It can also pull focus onto the card once. It replaces a payload that is
 * not a HomeObject with a Gson-converted one and sets the card's continue flag from the suggest
 * history. setSelected recolors the card and selects title1 after a delay.
 */
package com.mimenix.cliptv.cards;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import androidx.leanback.widget.BaseCardView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.mimenix.cliptv.R;
import com.mimenix.cliptv.cards.models.Card;
import com.mimenix.cliptv.model.HomeObject;
import com.mimenix.cliptv.model.Type;
import com.mimenix.cliptv.util.DateTimeUtil;

public class HomeLandscapeCardView extends BaseCardView {
	@Bind(R.id.thumb)
	ImageView thumb;

	@Bind(R.id.tittle)
	TextView title;
	@Bind(R.id.tittle1)
	TextView title1;
	@Bind(R.id.status)
	TextView status;
	@Bind(R.id.item)
	View item;

	@Bind(R.id.time)
	TextView time;

	/**
	 * updateUi shows and hides this view together with mProgressBar.
	 */
	@Bind(R.id.bottom_progress)
	View bottomProgressBar;

	@Bind(R.id.progress_continues)
	ProgressBar mProgressBar;
	public HomeLandscapeCardView(Context context) {
		super(context, null, R.style.TvCardStyle);
		LayoutInflater.from(getContext()).inflate(R.layout.card_home_landscape, this);
		setFocusable(true);
		ButterKnife.bind(this);
	}


	public void updateUi(Card card) {
		Uri uri = Uri.parse(card.getThumb());

		final SimpleDraweeView draweeView = (SimpleDraweeView) thumb;
		draweeView.setImageURI(uri);
		// Positive history shows the duration and both progress views. continue is set back to
		// false when no positive percent results.
		if (card != null && card.getSuggest() != null && card.getSuggest().getHisDuration() > 0) {
			card.setContinue(true);
			if (card.getSuggest().getContentTotalDuration() > 0) {
				// Example: history 600 of a 2400 total gives 60000 / 2400 = 25. History 10 of 2400
				// truncates to 0 and takes the else branch with progress 1.
				int percent = (int) ((card.getSuggest().getHisDuration() * 100) / card.getSuggest().getContentTotalDuration());
				if (percent > 0) {
					mProgressBar.setProgress(percent);
					card.setContinue(true);
					mProgressBar.setVisibility(View.VISIBLE);
					bottomProgressBar.setVisibility(View.VISIBLE);
				} else {
					bottomProgressBar.setVisibility(View.VISIBLE);
					mProgressBar.setVisibility(View.VISIBLE);
					mProgressBar.setProgress(1);
					card.setContinue(false);
				}

			} else {
				// With no positive total, both bars stay visible at 1 and continue is cleared. The
				// time below still shows the total as given.
				mProgressBar.setVisibility(View.VISIBLE);
				mProgressBar.setProgress(1);
				bottomProgressBar.setVisibility(View.VISIBLE);
				card.setContinue(false);
			}
			time.setVisibility(View.VISIBLE);
			time.setText(DateTimeUtil.getTimeFromSec((int) card.getSuggest().getContentTotalDuration()));
		} else {
			// Without history the duration is removed from the layout. The bars show at 1 only
			// when a suggest exists, and otherwise are GONE.
			time.setVisibility(View.GONE);
			card.setContinue(false);
			if(card.getSuggest() !=null)
			{
				mProgressBar.setVisibility(View.VISIBLE);
				mProgressBar.setProgress(1);
				bottomProgressBar.setVisibility(View.VISIBLE);
			}else {
				mProgressBar.setVisibility(View.GONE);
				bottomProgressBar.setVisibility(View.GONE);
			}
		}

		try {
			HomeObject homeObject = null;
			// A payload of another type is converted through JSON and stored back, so later binds
			// of this card take the instanceof branch.
			if (card.getPayLoad() instanceof HomeObject) {
				homeObject = (HomeObject) card.getPayLoad();
			} else {
				String json_temp = new Gson().toJson(card.getPayLoad());
				homeObject = new Gson().fromJson(json_temp, HomeObject.class);
				card.setPayLoad(homeObject);
			}
			if (homeObject == null) {
				// Returning here also skips the focus request at the end, so needFocus stays set
				// on the card.
				return;
			}
			// A CLIP whose parent has content_parent_is_series == 1, or any item whose parent type
			// is SHOW, shows the season title in title1 and the content title in status, with
			// title hidden.
			if ((homeObject.getType() == Type.CLIP && homeObject.getParent() !=null && homeObject.getParent().getContent_parent_is_series() == 1) ||
					(homeObject.getParent() != null && homeObject.getParent().getContent_parent_type() == Type.SHOW)) { // clip in show
				title1.setText(homeObject.getParent().getSeason_title() != null ? homeObject.getParent().getSeason_title() : "");
				String status = homeObject.getParent().getContent_title_display()!=null &&
						homeObject.getParent().getContent_title_display().length()>0 ?
						homeObject.getParent().getContent_title_display() : homeObject.getParent().getContent_title();
				this.status.setText(status != null && status.length() > 0 ? status : "");
				this.status.setVisibility(VISIBLE);
				title.setVisibility(GONE);
				title1.setVisibility(VISIBLE);
			} else {
				// Otherwise a non-empty parent title wins over the card title. For example, parent
				// "A" with card "B" shows "A", and no parent shows "B".
				String title = homeObject.getParent() != null && homeObject.getParent().getContent_parent_title()!=null
						&& homeObject.getParent().getContent_parent_title().length()>0 ?  homeObject.getParent().getContent_parent_title() : card.getTitle();
				this.title.setText(title);
				this.title.setVisibility(VISIBLE);
				title1.setVisibility(GONE);
				this.status.setVisibility(GONE);
			}
		} catch (Exception ex) {
			// Any exception during the title layout falls back to the card title. Visibilities
			// stay as they were at the failure.
			ex.printStackTrace();
			title.setText(card.getTitle());
		}

		// A card flagged to need focus requests it 500 ms after binding. Clearing the flag stops a
		// later rebind from pulling focus again.
		if (card.isNeedFocus()) {
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				public void run() {
					requestFocus();
				}
			}, 500);

			card.setNeedFocus(false);
		}
	}

	/**
	 * Selected means a white background with gray titles, and unselected means transparent with
	 * white titles. The title wraps only while the card is selected, and a visible title1 is
	 * selected one second after selection.
	 */
	@Override
	public void setSelected(boolean selected) {
		super.setSelected(selected);

		item.setBackgroundColor(getResources().getColor(selected ? R.color.white : R.color.transparent));
		title.setTextColor(getResources().getColor(selected ? R.color.gray : R.color.white));
		title1.setTextColor(getResources().getColor(selected ? R.color.gray : R.color.white));

	status.setTextColor(getResources().getColor(selected ? R.color.gray_light_white : R.color.gray_light));
		title.setSelected(false);
		if (selected) {
			title.setSingleLine(false);
		}
		else {
			title.setSingleLine(true);
			title1.setSelected(false);

		}
		if(title1.getVisibility() == VISIBLE && selected) {

			// The runnable rechecks isSelected, so a card that lost selection within the second
			// leaves title1 unselected.
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				public void run() {

					if(isSelected()&&title1 != null) title1.setSelected(true);
				}
			}, 1000);

		}

	}
}
