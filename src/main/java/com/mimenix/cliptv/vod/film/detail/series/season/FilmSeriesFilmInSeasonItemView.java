/*
 * Binds one film of a season list into a card and sets up its focus and click behaviour.
 * bindViewHolder fills the thumbnail, title, duration and a watched-progress bar. It then links
 * each card's up and down focus to its neighbours by position, grows the card while it is focused
 * and posts a click event carrying the film. newHolder and getLayoutResource supply the holder and
 * layout this binding expects.
 */
package com.mimenix.cliptv.vod.film.detail.series.season;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;

import com.squareup.picasso.Picasso;
import com.mimenix.cliptv.R;
import com.mimenix.cliptv.event.ClickEvent;
import com.mimenix.cliptv.event.NotifyEvent;
import com.mimenix.cliptv.model.Film;
import com.mimenix.cliptv.util.AnimationUtil;
import com.mimenix.cliptv.util.DateTimeUtil;
import com.mimenix.cliptv.util.GaUtil;
import com.mimenix.cliptv.util.UiUtil;
import com.vn.mimenix.adapter.multipleviewtype.BinderViewHolder;
import com.vn.mimenix.adapter.multipleviewtype.VegaDataBinder;
import com.vn.mimenix.base.holder.VegaViewHolder;

import org.greenrobot.eventbus.EventBus;

public class FilmSeriesFilmInSeasonItemView extends VegaDataBinder<Film> {

	public FilmSeriesFilmInSeasonItemView(Film data) {
		super(data);
	}


	@Override
	public void bindViewHolder(BinderViewHolder holder, int position) {
		final PhotoViewHolder photoHolder = (PhotoViewHolder) holder;
		// Progress is the watched share in percent: 1200 watched of 3600 total gives 1200 * 100 /
		// 3600 = 33. The bar is hidden when either duration is missing or zero, or when integer
		// division rounds the share down to 0.
		if (data != null && data.getSuggest() != null && data.getSuggest().getHisDuration() > 0
				&& data.getSuggest().getContentTotalDuration() > 0) {
			int duration = (int) (data.getSuggest().getHisDuration() * 100 / data.getSuggest()
					.getContentTotalDuration());
			if (duration > 0) {
				photoHolder.mProgressBar.setProgress(duration);
				photoHolder.mProgressBar.setVisibility(View.VISIBLE);
			} else {
				photoHolder.mProgressBar.setVisibility(View.GONE);
			}
		} else {
			photoHolder.mProgressBar.setVisibility(View.GONE);
		}
		// Tagging the load with the context lets Picasso pause or cancel all loads for that
		// context together.
		Picasso.with(photoHolder.mImageView.getContext()).load(data.getThumb())
				.tag(photoHolder.item.getContext()).into(photoHolder.mImageView);
		photoHolder.title.setText(data.getTitle_display() != null
								  && data.getTitle_display().length() > 0 ? data.getTitle_display()
																		  : data
										  .getTitle());
		// A non-numeric or null duration makes parseInt throw NumberFormatException, which leaves
		// the status blank.
		try {
			photoHolder.status.setText(
					DateTimeUtil.getTimeFromSec(Integer.parseInt(data.getDuration())));
		} catch (NumberFormatException e) {
			photoHolder.status.setText("");
		}
		// Focus ids come from positions, so card n points down to n+1 and up to n-1. The first
		// card points up to itself and the last card down to itself, which stops focus at the
		// ends.
		photoHolder.item.setId(UiUtil.generateId(data.getPosition()));
		photoHolder.item.setNextFocusDownId(UiUtil.generateId(data.getPosition() + 1));
		photoHolder.item.setNextFocusUpId(UiUtil.generateId(data.getPosition() - 1));
		if (data.getPosition() == 0) {
			photoHolder.item.setNextFocusUpId(UiUtil.generateId(data.getPosition()));
		}
		if (data.islast()) {
			photoHolder.item.setNextFocusDownId(UiUtil.generateId(data.getPosition()));
		}
		photoHolder.item.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override public void onFocusChange(View v, boolean hasFocus) {
				photoHolder.title.setSingleLine(!hasFocus);
				if (hasFocus) {
					AnimationUtil.scaleUp(photoHolder.zoomItem);
					if (data.getPosition() == 1) {
						photoHolder.sendEvent(
								new NotifyEvent(NotifyEvent.Type.ENABLE_CENTER_LOCK));
					}
				} else {
					AnimationUtil.scaleDown(photoHolder.zoomItem);
				}
			}
		});
		photoHolder.item.setNextFocusLeftId(data.getViewId());
		// The first card takes the fixed id main1 in place of its generated one, so the second
		// card's up target is switched to main1 to keep pointing at it. A single-card list also
		// points down to main1.
		if (data.getPosition() == 0) {
			photoHolder.item.setId(R.id.main1);
			photoHolder.item.setNextFocusUpId(R.id.main1);
			if (data.islast()) {
				photoHolder.item.setNextFocusDownId(R.id.main1);
			}
		} else if (data.getPosition() == 1) {
			photoHolder.item.setNextFocusUpId(R.id.main1);
		}
		photoHolder.item.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				// The analytics title falls back to the plain title only when the display title is
				// null, while the shown title also falls back when it is empty.
				GaUtil.getInstant(photoHolder.item.getContext())
						.sendDetailClip("FILM+SEASON+IN+LIST", data.getId(),
								data.getTitle_display() != null ? data.getTitle_display()
																: data.getTitle());
				EventBus.getDefault().post(
						new ClickEvent(ClickEvent.Type.FILM_CLIP_IN_SEASON_CLICK, data));
			}
		});
	}

	@Override public BinderViewHolder newHolder(View parent) {
		return new PhotoViewHolder(parent);
	}

	@Override public int getLayoutResource() {
		return R.layout.item_film_series_film_in_season;
	}

	static class PhotoViewHolder extends VegaViewHolder {

		@Bind(R.id.thumb)
		ImageView mImageView;
		@Bind(R.id.tittle)
		TextView title;
		@Bind(R.id.status)
		TextView status;
		@Bind(R.id.item)
		View item;
		@Bind(R.id.zoomItem)
		View zoomItem;
		@Bind(R.id.progress_continues)
		ProgressBar mProgressBar;
		@Bind(R.id.boder_id)
		View boderView;

		public PhotoViewHolder(View itemView) {
			super(itemView);
		}
	}

}
