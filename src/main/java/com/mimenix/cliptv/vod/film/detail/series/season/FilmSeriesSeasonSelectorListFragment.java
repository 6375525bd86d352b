/*
 * Shows the details of one series film and the list of its seasons, driven by events. When a
 * SEASON_ITEM_SELECTED_DATA_TRANSFER ClickEvent arrives, handleEvent stores the film.
 * loadFilmToView then requests a cover change, fills the header views and calls loadListSeason,
 * which binds the seasons to a VegaBindAdapter and moves focus to the current season. A
 * FILM_CLIP_IN_SEASON_CLICK event opens FilmPlayerActivity with a Card that carries the stored
 * film, so a film must have been delivered first.
 */
package com.mimenix.cliptv.vod.film.detail.series.season;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.squareup.picasso.Picasso;
import com.mimenix.cliptv.BaseFragment;
import com.mimenix.cliptv.R;
import com.mimenix.cliptv.cards.models.Card;
import com.mimenix.cliptv.event.ChangeBackGroundEvent;
import com.mimenix.cliptv.event.ClickEvent;
import com.mimenix.cliptv.event.NotifyEvent;
import com.mimenix.cliptv.model.DataLog;
import com.mimenix.cliptv.model.Film;
import com.mimenix.cliptv.model.Season;
import com.mimenix.cliptv.model.Sub;
import com.mimenix.cliptv.model.Type;
import com.mimenix.cliptv.model.Vote;
import com.mimenix.cliptv.shared.FontHelperShared;
import com.mimenix.cliptv.shared.MemoryShared;
import com.mimenix.cliptv.util.UiUtil;
import com.mimenix.cliptv.util.Utils;
import com.mimenix.cliptv.vod.player.FilmPlayerActivity;
import com.mimenix.cliptv.widget.PaddingItemDecoration;
import com.vn.mimenix.adapter.multipleviewtype.IViewBinder;
import com.vn.mimenix.adapter.multipleviewtype.VegaBindAdapter;
import com.vn.mimenix.base.util.EventUtil;
import com.vn.mimenix.widget.RecyclerViewWrapper;

import java.util.List;

public class FilmSeriesSeasonSelectorListFragment extends BaseFragment {
	@Bind(R.id.logo)
	ImageView imgLogo;

	@Bind(R.id.name_eng)
	TextView txtNameEn;

	@Bind(R.id.name_vi)
	TextView txtNameVi;

	@Bind(R.id.nation)
	TextView txtNation;

	@Bind(R.id.year)
	TextView txtYear;

	@Bind(R.id.time)
	TextView txtTime;

	@Bind(R.id.txt_dot_age)
	ImageView ageDot;

	@Bind(R.id.txtAge)
	TextView txtAge;

	@Bind(R.id.txtHd)
	TextView txtHd;

	@Bind(R.id.txtVi)
	TextView txtVi;

	@Bind(R.id.txtEn)
	TextView txtEn;

	@Bind(R.id.imgPresent)
	ImageView imgPresent;

	@Bind(R.id.rated)
	ImageView rated;

	@Bind(R.id.cliptv_production)
	TextView txtCliptvProduction;

	/**
	 * The film from the last SEASON_ITEM_SELECTED_DATA_TRANSFER event; it is null until then and
	 * is read by both load methods and the clip-click branch.
	 */
	private Film film;

	@Bind(R.id.list)
	RecyclerViewWrapper mRecycler;

	@Bind(R.id.containerView)
	View containerView;

	/**
	 * Created for the first season list, then cleared and refilled for each later film.
	 */
	private VegaBindAdapter mAdapter;

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_film_series_season_selector_list;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		// Runs once the views are bound; a scroll bar size of 0 removes the bar of the inner
		// RecyclerView.
		mRecycler.addItemDecoration(new PaddingItemDecoration());
		mRecycler.getRecyclerView().setScrollBarSize(0);
	}

	private void loadFilmToView() {
		// Both title views get the medium font on every call, even when no film is set.
		FontHelperShared.getDefault(getActivity()).setMediumFont(txtNameEn);
		FontHelperShared.getDefault(getActivity()).setMediumFont(txtNameVi);
		if (film != null) {
			// Sent before any view is filled, so listeners can change the cover for this film.
			sendEvent(new ChangeBackGroundEvent(ChangeBackGroundEvent.Type.UPDATE_FILM_COVER, film));
			containerView.setVisibility(View.VISIBLE);
			String vote = film.getVote();
			// A vote shows the rated icon and puts a 4 dp dot before the nation text. No vote
			// hides the icon and clears that drawable.
			if (vote != null && !vote.equals("")) {
				Drawable cir = getResources().getDrawable(R.drawable.circle_dot);
				int size = Utils.convertDpToPixel(getActivity(), 4);

				// setCompoundDrawables draws with the bounds already set on the drawable, so the
				// bounds must be set before it is attached.
				cir.setBounds(0, 0, size, size);
				txtNation.setCompoundDrawables(cir, null, null, null);

				rated.setVisibility(View.VISIBLE);
				// A vote that matches neither LIKE nor DISLIKE still makes the view visible but
				// leaves its previous image.
				if (vote.equals(Vote.LIKE.toString())) {
					rated.setImageResource(R.drawable.ic_rate_nor);
				}

				if (vote.equals(Vote.DISLIKE.toString())) {
					rated.setImageResource(R.drawable.ic_rate_nor_act);
				}
			} else {
				rated.setVisibility(View.GONE);
				txtNation.setCompoundDrawables(null, null, null, null);
			}
			txtNameVi.setText(film.getTitle());
			if (film.getNation() != null && film.getNation().length() > 0) {
				txtNation.setText(film.getNation());
				txtNation.setVisibility(View.VISIBLE);
			} else {
				txtNation.setVisibility(View.GONE);
				// The year's drawables and margins are cleared only when both nation and vote are
				// missing. The new LinearLayout params replace any set in the layout.
				if (vote == null || vote.equals("")) {
					txtYear.setCompoundDrawables(null, null, null, null);
					LinearLayout.LayoutParams lastTxtParams = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					lastTxtParams.setMargins(0, 0, 0, 0);
					txtYear.setLayoutParams(lastTxtParams);
				}
			}

			if (film.is_series() != 1) {
				if (film.getDuration() != null) {
					txtTime.setText(film.getDuration());
				} else {
					txtTime.setVisibility(View.GONE);
				}
			}

			if (film.getPublished_year() != null
					&& film.getPublished_year().length() > 0) {
				txtYear.setText(film.getPublished_year());
				txtYear.setVisibility(View.VISIBLE);
			} else {
				txtYear.setVisibility(View.GONE);
			}
			// Runs after the is_series branch for every film, so this check decides the final text
			// and visibility of txtTime.
			if (film.getDuration() != null
					&& film.getDuration().length() > 0) {
				txtTime.setText(film.getDuration());
				txtTime.setVisibility(View.VISIBLE);
			} else {
				txtTime.setVisibility(View.GONE);
			}
			// Only ages 16 and 18 show a badge; age 13, for example, hides both the text and the
			// dot.
			if (film.getAge() == 16 || film.getAge() == 18) {
				txtAge.setVisibility(View.VISIBLE);
				ageDot.setVisibility(View.VISIBLE);
				if (film.getAge() == 16)
					txtAge.setText("16");
				else
					txtAge.setText("18");
			} else {
				txtAge.setVisibility(View.GONE);
				ageDot.setVisibility(View.GONE);
			}
			// Only the exact lowercase value hd shows the HD label.
			if (film.getHd_mode().equals("hd")) {
				txtHd.setText("HD");
				txtHd.setVisibility(View.VISIBLE);
			} else {
				txtHd.setVisibility(View.GONE);
			}
			// Both language labels start hidden. The loop turns on each label whose code appears
			// in any subtitle title, ignoring case; for example, the title English contains en and
			// shows txtEn.
			txtVi.setVisibility(View.GONE);
			txtEn.setVisibility(View.GONE);
			if (film.getSub_mode() != null && film.getSub_mode().size() > 0) {
				for (Sub sub : film.getSub_mode()) {
					if (sub.getTitle().toLowerCase().contains("vi"))
						txtVi.setVisibility(View.VISIBLE);
					if (sub.getTitle().toLowerCase().contains("en"))
						txtEn.setVisibility(View.VISIBLE);
				}
			}
			if (film.getIs_present() == 1) {
				imgPresent.setVisibility(View.VISIBLE);
			} else {
				imgPresent.setVisibility(View.GONE);
			}

			// A logo image takes the place of the original title. It is tagged with the activity
			// so its Picasso requests can be paused or cancelled as a group.
			if (film.getLogo() != null && film.getLogo().length() > 0) {
				imgLogo.setVisibility(View.VISIBLE);
				Picasso.with(getActivity()).load(film.getLogo()).tag(getActivity()).into(imgLogo);
			} else {
				imgLogo.setVisibility(View.GONE);
				// Without a logo, the original title shows unless the film asks for its title
				// alone.
				if (!film.isShowOnlyTitle()) {
					txtNameEn.setVisibility(View.VISIBLE);
					txtNameEn.setText(film.getTitle_original());
				} else {
					txtNameEn.setVisibility(View.GONE);
				}
			}

			if(film.getProduct_by_myself() == 1){
				txtCliptvProduction.setVisibility(View.VISIBLE);
			}else{
				txtCliptvProduction.setVisibility(View.GONE);
			}
			// Seasons load only after the header is filled, and only when a film is set.
			loadListSeason();
		} else {
			// With no film, the season list is hidden and HIDE_VIDEO_INSEASON makes
			// FilmSeriesSelectorFilmInSeasonFragment hide its episode list too.
			mRecycler.setVisibility(View.GONE);
			sendEvent(new NotifyEvent(NotifyEvent.Type.HIDE_VIDEO_INSEASON));
		}
	}

	/**
	 * Sets each season's type to TEXT before binding. A null or empty list hides the view and
	 * sends HIDE_VIDEO_INSEASON. Focus moves to film.getCurrentSeasonSelected() in both cases.
	 */
	private void loadListSeason() {
		List<Season> seasons = film.getSeasonList();
		if (seasons != null && seasons.size() > 0) {
			for (Season season : seasons) {
				season.setType(Season.Type.TEXT);
			}
			mRecycler.setVisibility(View.VISIBLE);
			loadDataToview(seasons);
		} else {
			mRecycler.setVisibility(View.GONE);
			sendEvent(new NotifyEvent(NotifyEvent.Type.HIDE_VIDEO_INSEASON));
		}
		UiUtil.focusToPosition(mRecycler, film.getCurrentSeasonSelected());
	}


	/**
	 * The double cast through List<?> passes the Season list to the adapter without copying it,
	 * which relies on each Season being an IViewBinder.
	 */
	private void loadDataToview(List<Season> seasons) {
		if (mAdapter == null) {
			mAdapter = new VegaBindAdapter();
		} else {
			mAdapter.clear();
		}
		List<IViewBinder> viewBinders = (List<IViewBinder>) (List<?>) seasons;
		mAdapter.addAllDataObject(viewBinders);
		// setAdapter is called on every refill, even when the adapter is the same object.
		mRecycler.setAdapter(mAdapter);
	}

	@Override
	public void handleEvent(Object event) {
		// The base class handles the event before this fragment checks its type.
		super.handleEvent(event);
		ClickEvent evt = EventUtil.getEventData(event, ClickEvent.class);
		if (evt != null) {
			if (evt.getType() == ClickEvent.Type.SEASON_ITEM_SELECTED_DATA_TRANSFER) {
				// The payload must be a Film; it replaces the stored film, and the whole view is
				// redrawn from it.
				film = (Film) evt.getPayLoad();
				loadFilmToView();
			}

			if (evt.getType() == ClickEvent.Type.FILM_CLIP_IN_SEASON_CLICK) {
				// Marks the playback source as the next episode before the player starts.
				MemoryShared.getDefault().setSourceRec(DataLog.SourceRec.NEXT_EP);
				Film clickedFilm = (Film) evt.getPayLoad();
				Intent intent = new Intent(getActivity(), FilmPlayerActivity.class);
				Card card = new Card();
				// The card takes the clicked clip's id but carries the stored series film as its
				// payload. That film first receives the clicked clip's Suggest, which
				// loadHisDuration may have attached, and setContinue(true) is set as well.
				card.setId(clickedFilm.getId());
				card.setContinue(true);
				card.setDataType(Type.FILM);
				film.setSuggest(clickedFilm.getSuggest());
				card.setPayLoad(film);
				Bundle bundle = new Bundle();
				// putSerializable stores the card, so the film payload must also serialize at
				// runtime.
				bundle.putSerializable("BUNDER_CARD", card);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		}
	}
}
