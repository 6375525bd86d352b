/*
 * Shows a season selector screen whose background follows the current film. Each UPDATE_FILM_COVER
 * ChangeBackGroundEvent that carries a non-null film loads that film's cover into the background
 * view. Long presses are disabled, and initView does no setup.
 */
package com.mimenix.cliptv.vod.film.detail.series.season;

import android.os.Bundle;
import android.widget.ImageView;

import butterknife.Bind;

import com.squareup.picasso.Picasso;
import com.mimenix.cliptv.BaseLearnBackActivity;
import com.mimenix.cliptv.R;
import com.mimenix.cliptv.event.ChangeBackGroundEvent;
import com.mimenix.cliptv.model.Film;

public class FilmSeriesSeasonSelectorActivity extends BaseLearnBackActivity {

	@Bind(R.id.img_bg)
	ImageView imgBg;

	@Override protected void initView(Bundle savedInstanceState) {

	}

	private void updateBackground(String cover) {
		// Tagging by the activity lets Picasso manage all of this screen's image loads as one
		// group.
		Picasso.with(this).load(cover).tag(this).into(imgBg);
	}

	@Override protected int getLayoutId() {
		return R.layout.activity_film_series_season_selector;
	}

	@Override protected boolean isDisableLongPress() {
		return true;
	}

	@Override public void handleEvent(Object object) {
		super.handleEvent(object);
		if(object instanceof ChangeBackGroundEvent){
			ChangeBackGroundEvent event = (ChangeBackGroundEvent)object;
			if(event.getType() == ChangeBackGroundEvent.Type.UPDATE_FILM_COVER) {
				Film data = (Film)event.getData();
				if(data!=null){
					updateBackground(data.getCover());
				}
			}
		}
	}
}
