/*
 * Shows the episodes of the season that has focus and can lock the list onto a center indicator. A
 * SEASON_FOCUS_CHANGE FocusEvent stores the season and starts loadData. loadData passes its result
 * to setContent, which builds a JSON array of film ids for loadHisDuration. loadHisDuration
 * attaches watch history and then calls loadDataToview to fill the adapter. The finish callbacks
 * capture the season id they started for and drop their result once another season has focus.
 * ENABLE_CENTER_LOCK lets the layout listener pad the list until the next refill turns it off, and
 * HIDE_VIDEO_INSEASON hides the list.
 */
package com.mimenix.cliptv.vod.film.detail.series.season;

import android.graphics.Rect;
import android.os.Bundle;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import butterknife.Bind;

import com.google.gson.Gson;
import com.malinskiy.superrecyclerview.OnMoreListener;
import com.mimenix.cliptv.BaseFragment;
import com.mimenix.cliptv.R;
import com.mimenix.cliptv.event.FocusEvent;
import com.mimenix.cliptv.event.NotifyEvent;
import com.mimenix.cliptv.model.ContentHisDuration;
import com.mimenix.cliptv.model.Film;
import com.mimenix.cliptv.model.Season;
import com.mimenix.cliptv.model.Suggest;
import com.mimenix.cliptv.widget.CenterLockListener;
import com.vn.mimenix.adapter.multipleviewtype.IViewBinder;
import com.vn.mimenix.adapter.multipleviewtype.VegaBindAdapter;
import com.vn.mimenix.base.model.VegaObject;
import com.vn.mimenix.base.model.VegaObjectList;
import com.vn.mimenix.base.util.EventUtil;
import com.vn.mimenix.net.RequestLoader;
import com.vn.mimenix.widget.RecyclerViewWrapper;

import java.util.ArrayList;
import java.util.List;

public class FilmSeriesSelectorFilmInSeasonFragment extends BaseFragment implements OnMoreListener {
	@Bind(R.id.list)
	RecyclerViewWrapper mRecycler;

	@Bind(R.id.txt_season)
	TextView txtSeason;

	@Bind(R.id.center_indicator)
	TextView mCenterIndicator;

	private VegaBindAdapter mAdapter;

	private Season season;
	/**
	 * Id of the season now shown. Request callbacks compare it with the id they captured to
	 * discard stale results.
	 */
	private int seasonid;
	/**
	 * Set when a request fails or returns nothing. Only onMoreAsked checks it, so a focus change
	 * still loads a season.
	 */
	private boolean isEnd = false;
	/**
	 * True from a request's onStart until its onFinish or onError, so onMoreAsked does not start a
	 * second request.
	 */
	private boolean isLoading = false;
	/**
	 * Read by the layout listener; ENABLE_CENTER_LOCK sets it and every refill clears it.
	 */
	private boolean enableCenterLock = false;
	/**
	 * Kept so the next refill can remove it before adding a new listener, leaving only one
	 * listener attached.
	 */
	private ViewTreeObserver.OnGlobalLayoutListener mCenterLayoutListener;

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_film_series_selector_film_in_season;
	}

	@Override
	public void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {
		// Ignores the request while a load is running or after the end has been reached.
		if (!isLoading && !isEnd) {
			loadData();
		}
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		// Adds small top and left gaps to each item and hides the inner list's scroll bars.
		mRecycler.addItemDecoration(new RightItemPadding());
		mRecycler.getRecyclerView().setScrollBarSize(0);
		mRecycler.getRecyclerView().setVerticalScrollBarEnabled(false);
	}

	/**
	 * Gives each film its season's view id, its index and the list size, so the third of 10 films
	 * gets position 2 and size 10. Each film also gets the landscape-with-text type before the
	 * adapter binds it.
	 */
	private void loadDataToview(List<Film> films) {
		int i = 0;
		for (Film film : films) {
			film.setViewId(season.getViewId());
			film.setPosition(i);
			film.setSizeList(films.size());
			film.setType(Film.Type.THUMB_LANSCAPE_WITH_TEXT_RIGHT);
			i++;
		}
		if (mAdapter == null) {
			mAdapter = new VegaBindAdapter();
		} else {
			mAdapter.clear();
		}
		List<IViewBinder> viewBinders = (List<IViewBinder>) (List<?>) films;
		mAdapter.addAllDataObject(viewBinders);
		mRecycler.setAdapter(mAdapter);
		// Uses the item image height because the center padding is applied to the top and bottom
		// of the list.
		final int itemWidth = (int) getResources()
				.getDimension(R.dimen.film_in_season_image_height);
		// While center lock is on, each layout pass pads the list so an item can sit under the
		// indicator. Example: indicator from 100 to 300 gives a center of 200; an item size of 120
		// gives 140 padding at top and bottom. Each call replaces the previous listener.
		if (mCenterLayoutListener != null) {
			mCenterIndicator.getViewTreeObserver()
					.removeOnGlobalLayoutListener(mCenterLayoutListener);
		}
		mCenterLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						if (mCenterIndicator != null && enableCenterLock) {

							int center = (mCenterIndicator.getTop() + mCenterIndicator
									.getBottom()) / 2;
							int padding = center - (itemWidth / 2);
							mRecycler.getRecyclerView().setPadding(0, padding, 0, padding);
							mRecycler.getRecyclerView().setOnScrollListener(
									new CenterLockListener(center));
						}
					}
				};
		mCenterIndicator.getViewTreeObserver().addOnGlobalLayoutListener(mCenterLayoutListener);
		// Each refill starts with no padding and with center lock off. ENABLE_CENTER_LOCK must
		// arrive again, followed by a layout pass, before the listener pads the list.
		disableCenterLock();
		enableCenterLock = false;
	}

	private void disableCenterLock() {
		mRecycler.getRecyclerView().setPadding(0, 0, 0, 0);
	}

	private void loadData() {
		int page = 0;
		if (mAdapter != null && mAdapter.getItemCount() > 0) {
			page = mAdapter.getItemCount();
		}
		// Captured so onFinish can drop a result that arrives after another season has taken
		// focus.
		final int requestSeasonId = seasonid;
		new RequestLoader.Builder().api(api.filmSeriesFilmInSeason(seasonid, 200, 0))
				.callback(new RequestLoader.CallBack<VegaObjectList<Film>>() {
					@Override
					public void onStart() {
						isLoading = true;
					}

					@Override
					public void onError(Throwable t) {
						showToastMessage(getString(R.string.api_error));
						// A failure stops onMoreAsked from loading again and tells the wrapper
						// there is no more data.
						isEnd = true;
						isLoading = false;
						mRecycler.endData();
					}

					@Override
					public void onFinish(VegaObjectList<Film> result) {
						if (requestSeasonId != seasonid) {
							return;
						}
						isLoading = false;
						if (result != null && result.getList() != null
								&& result.getList().size() > 0) {
							setContent(result.getList());
						} else {
							// An empty or null result counts as the end of the list.
							isEnd = true;
							mRecycler.endData();
						}
					}
				}).container(this).build();
	}

	@Override
	public void handleEvent(Object event) {
		super.handleEvent(event);
		FocusEvent<Season> evt = EventUtil.getEventData(event, FocusEvent.class);
		if (evt != null) {
			if (evt.getType() == FocusEvent.Type.SEASON_FOCUS_CHANGE) {
				season = evt.getData();
				// A null season leaves the current list and title untouched.
				if (season != null) {
					seasonid = season.getId();
					mRecycler.setVisibility(View.VISIBLE);
					loadData();
					txtSeason.setText(season.getTitle());
					// Selecting the TextView lets a marquee run if the layout turns one on.
					txtSeason.setSelected(true);
				}
			}
		}
		if (event instanceof NotifyEvent) {
			NotifyEvent notifyEvent = (NotifyEvent) event;
			if (notifyEvent.getType() == NotifyEvent.Type.ENABLE_CENTER_LOCK) {
				enableCenterLock = true;
			}

			if (notifyEvent.getType() == NotifyEvent.Type.HIDE_VIDEO_INSEASON) {
				// Sent by FilmSeriesSeasonSelectorListFragment when there is no film or no season,
				// so the episode list hides as well.
				mRecycler.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Builds one JSON array holding a ContentHisDuration for each film's id. For films 5 and 9 it
	 * gives [a,b], where a and b are their JSON forms, once the trailing comma is cut. The array
	 * is then passed to loadHisDuration.
	 */
	private void setContent(List<Film> listInput) {
		if (listInput == null || listInput.size() == 0)
			return;
		String content = "";
		for (Film film : listInput) {
			ContentHisDuration hisDuration = new ContentHisDuration(String.valueOf(film.getId()));
			String json = new Gson().toJson(hisDuration);
			if (json.length() > 0) {
				content += json + ",";
			}
		}

		if (content.length() > 0) {
			content = "[" + content.substring(0, content.length() - 1) + "]";
			loadHisDuration(content, listInput);
		}
	}

	/**
	 * Attaches to each film the first Suggest with a matching clip id. The list is shown whether
	 * or not any history came back, even when the request fails.
	 */
	private void loadHisDuration(String content, final List<Film> listInput) {
		// Captured so that both callbacks skip initListData once another season has focus.
		final int requestSeasonId = seasonid;
		new RequestLoader.Builder().api(api.getHisDuration(content))
				.callback(new RequestLoader.CallBack<VegaObject<ArrayList<Suggest>>>() {
					@Override
					public void onStart() {

					}

					@Override
					public void onError(Throwable t) {
						t.printStackTrace();
						if (requestSeasonId == seasonid) {
							initListData(listInput);
						}
					}

					@Override
					public void onFinish(VegaObject<ArrayList<Suggest>> result) {
						if (requestSeasonId != seasonid) {
							return;
						}
						// Any code other than 0, or empty data, skips the matching step.
						if (result != null && result.getCode() == 0 && result.getData() != null
								&& result.getData().size() > 0) {
							for (Film list : listInput) {
								for (Suggest suggest : result.getData()) {
									// A film with no matching clip id keeps whatever Suggest it
									// already had.
									if (list.getId() == suggest.getClipId()) {
										list.setSuggest(suggest);
										break;
									}
								}
							}
							initListData(listInput);
						} else {
							initListData(listInput);
						}
					}
				}).container(this).build();
	}

	/**
	 * Ignores a null or empty list, so the episodes already shown stay in place.
	 */
	private void initListData(List<Film> cardRowList) {
		if (cardRowList != null && cardRowList.size() > 0) {
			loadDataToview(cardRowList);
		}
	}

	/**
	 * Adds the small grid decoration size above and to the left of every item; the other sides
	 * keep what the superclass sets.
	 */
	private class RightItemPadding extends RecyclerView.ItemDecoration {
		@Override
		public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
									   RecyclerView.State state) {
			super.getItemOffsets(outRect, view, parent, state);
			outRect.top = (int) view.getContext().getResources()
					.getDimension(R.dimen.item_grid_right_decoration_small);
			outRect.left = (int) view.getContext().getResources()
					.getDimension(R.dimen.item_grid_right_decoration_small);
		}
	}
}
