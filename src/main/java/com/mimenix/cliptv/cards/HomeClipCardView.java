/*
 * Renders one home-row clip Card on a leanback card. updateUi fills in the thumbnail, the duration
 * and a watch-progress bar, and shows either a plain title or a season and content title pair.
 * setSelected restyles the card as selection moves. updateUi also writes back into the Card: it
 * replaces a payload that is not a HomeObject with one converted through Gson, and it sets the
 * continue flag from the suggest history.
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

public class HomeClipCardView extends BaseCardView {

	/**
	 * The layout view must be a SimpleDraweeView, because updateUi casts it to one to load the
	 * thumbnail URI.
	 */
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
	 * Shows the watched percent. updateUi sets it to 1 as a minimal mark when a suggest exists but
	 * no positive percent can be computed.
	 */
	@Bind(R.id.progress_continues)
	ProgressBar mProgressBar;

	@Bind(R.id.bottom_progress)
	View bottomProgressBar;
	public HomeClipCardView(Context context) {
		super(context, null, R.style.TvCardStyle);
		// The layout is inflated into this card before ButterKnife.bind, which looks up the bound
		// fields among those children.
		LayoutInflater.from(getContext()).inflate(R.layout.card_home_clip, this);
		setFocusable(true);
		ButterKnife.bind(this);
	}


	public void updateUi(Card card) {
		Uri uri = Uri.parse(card.getThumb());

		final SimpleDraweeView draweeView = (SimpleDraweeView) thumb;
		draweeView.setImageURI(uri);

		title.setText(card.getTitle());

		HomeObject homeObject=null;
		// A payload of any other type is serialized to JSON and read back as a HomeObject. Storing
		// the result in the card means the second check below, and any later bind of this card,
		// take the instanceof branch.
		if (card.getPayLoad() instanceof HomeObject) {
			homeObject = (HomeObject) card.getPayLoad();
		} else {
			String json_temp = new Gson().toJson(card.getPayLoad());
			homeObject = new Gson().fromJson(json_temp, HomeObject.class);
			card.setPayLoad(homeObject);
		}
		// Duration is a string of seconds parsed with Integer.parseInt. When there is watch
		// history, this text is overwritten below by a positive suggest total duration.
		if(homeObject!=null&& homeObject.getDuration() !=null)
			time.setText(DateTimeUtil.getTimeFromSec(Integer.parseInt(homeObject.getDuration())));

		// History above zero puts the card in continue-watching state. The branches below set the
		// flag back to false when no positive percent results.
		if (card != null && card.getSuggest() != null && card.getSuggest().getHisDuration() > 0) {
			card.setContinue(true);
			if (card.getSuggest().getContentTotalDuration() > 0) {
				// Example: history 300 and total 1200 give 300 * 100 / 1200 = 25. History 5 gives
				// 500 / 1200, which truncates to 0 and takes the else branch.
				int percent = (int) ((card.getSuggest().getHisDuration() * 100) / card.getSuggest().getContentTotalDuration());
				if (percent > 0) {
					mProgressBar.setProgress(percent);
					card.setContinue(true);
					mProgressBar.setVisibility(View.VISIBLE);
				} else {
					mProgressBar.setVisibility(View.VISIBLE);
					mProgressBar.setProgress(1);
					card.setContinue(false);
				}

			} else {
				// Without a positive total no percent can be taken. The bar is made INVISIBLE,
				// which keeps its layout space, and continue is cleared despite the true set
				// above.
				mProgressBar.setVisibility(View.INVISIBLE);
				mProgressBar.setProgress(1);
				card.setContinue(false);
			}
			if (card.getSuggest().getContentTotalDuration() > 0)
				time.setText(DateTimeUtil.getTimeFromSec((int)card.getSuggest().getContentTotalDuration()));
		} else {
			card.setContinue(false);
			// A suggest without history shows the bar at 1. With no suggest the bar is hidden but
			// still takes space.
			if(card.getSuggest() !=null)
			{
				mProgressBar.setVisibility(View.VISIBLE);
				mProgressBar.setProgress(1);
			}else {
				mProgressBar.setVisibility(View.INVISIBLE);
			}
		}

		try {
			if (card.getPayLoad() instanceof HomeObject) {
				homeObject = (HomeObject) card.getPayLoad();
			} else {
				String json_temp = new Gson().toJson(card.getPayLoad());
				homeObject = new Gson().fromJson(json_temp, HomeObject.class);
				card.setPayLoad(homeObject);
			}
			if (homeObject != null) {
				// The series or show layout applies to a CLIP whose parent has
				// content_parent_is_series == 1, or to any item whose parent type is SHOW. title1
				// then carries the season title and status carries the content title, while title
				// is hidden.
				if ((homeObject.getType() == Type.CLIP && homeObject.getParent() !=null && homeObject.getParent().getContent_parent_is_series() == 1) ||
						(homeObject.getParent() != null && homeObject.getParent().getContent_parent_type() == Type.SHOW)) { // clip in show
					title1.setText(homeObject.getParent().getSeason_title() != null ?  homeObject.getParent().getSeason_title() : "");
					// Prefers content_title_display when it is non-empty, and otherwise uses
					// content_title. A null or empty result is shown as an empty string.
					String status = homeObject.getParent().getContent_title_display()!=null &&
							homeObject.getParent().getContent_title_display().length()>0 ?
							homeObject.getParent().getContent_title_display() : homeObject.getParent().getContent_title();
					this.status.setText(status != null && status.length() > 0 ? status : "");
					this.status.setVisibility(VISIBLE);
					title.setVisibility(GONE);
					title1.setVisibility(VISIBLE);
				}
				else {

					// A non-empty parent title wins over the card title. For example, parent title
					// "A" with card title "B" shows "A", and a missing parent shows "B".
					String title = homeObject.getParent() != null && homeObject.getParent().getContent_parent_title()!=null
							&& homeObject.getParent().getContent_parent_title().length()>0 ?  homeObject.getParent().getContent_parent_title() : card.getTitle();
					this.title.setText(title);
					this.title.setVisibility(VISIBLE);
					title1.setVisibility(GONE);
					this.status.setVisibility(GONE);

				}
			}
		} catch (Exception ex) {
			// Any exception while laying out the titles falls back to the card title. Visibilities
			// stay as they were when the failure happened.
			ex.printStackTrace();
			title.setText(card.getTitle());
		}

	}

	/**
	 * Selected means a white background with gray text, and unselected means transparent with
	 * white text. The title wraps only while the card is selected, and title1 is selected one
	 * second later if it is visible.
	 */
	@Override
	public void setSelected(boolean selected) {
		super.setSelected(selected);
		item.setBackgroundColor(getResources().getColor(selected ? R.color.white : R.color.transparent));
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

			// The Handler posts to the calling thread's looper. The runnable rechecks isSelected,
			// so a card that lost selection within that second leaves title1 unselected.
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				public void run() {
					if(isSelected()&&title1 != null) title1.setSelected(true);
				}
			}, 1000);
		}

	}

}
