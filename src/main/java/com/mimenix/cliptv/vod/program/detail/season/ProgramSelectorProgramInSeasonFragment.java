/*
 * Shows the programs of the focused season as a list that can be locked around a center indicator.
 * A season focus event stores the season and its id and calls loadData, which fetches that
 * season's programs. A non-empty result goes to setContent, which posts the program ids to
 * loadHisDuration. Its answer attaches matching Suggest objects before loadDataToview numbers the
 * programs and fills the adapter. Each response is dropped if seasonid has changed since its
 * request began, and the center lock flag, set by a notify event, is read by a layout listener
 * that loadDataToview re-creates on each load.
 */
package com.mimenix.cliptv.vod.program.detail.season;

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
import com.mimenix.cliptv.model.Program;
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

public class ProgramSelectorProgramInSeasonFragment extends BaseFragment implements OnMoreListener {
	private VegaBindAdapter mAdapter;
	@Bind(R.id.txt_season)
	TextView txtSeason;
	@Bind(R.id.center_indicator)
	TextView mCenterIndicator;
	@Bind(R.id.list)
	RecyclerViewWrapper mRecycler;
	/**
	 * isEnd stops onMoreAsked from requesting again after an error or an empty result; isLoading
	 * blocks a second request while one is running.
	 */
	private boolean isEnd = false;
	private boolean isLoading = false;
	/**
	 * Read by the layout listener; loadDataToview clears it, so only an ENABLE_CENTER_LOCK event
	 * received after a load turns the lock on at the next layout pass.
	 */
	private boolean enableCenterLock = false;
	private Season season;
	private int seasonid;
	/**
	 * Kept so the previous listener can be removed before a new one is added on the indicator.
	 */
	private ViewTreeObserver.OnGlobalLayoutListener mCenterLayoutListener;

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_program_selector_program_in_season;
	}

	@Override
	public void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {
		if (!isLoading && !isEnd) {
			loadData();
		}
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		mRecycler.addItemDecoration(new RightItemPadding());
		mRecycler.getRecyclerView().setScrollBarSize(0);
		mRecycler.getRecyclerView().setVerticalScrollBarEnabled(false);
	}

	/**
	 * Each program gets its index, the list size and the season's view id, so three programs carry
	 * positions 0, 1 and 2 and size 3. The adapter is created once, then cleared and refilled on
	 * later loads.
	 */
	private void loadDataToview(final List<Program> programs) {

		int count = 0;
		for (Program program : programs) {
			program.setPosition(count);
			program.setSizeList(programs.size());
			program.setViewId(season.getViewId());
			program.setType(Program.Type.THUMB_LANSCAPE_WITH_TEXT_RIGHT);
			count++;
		}
		if (mAdapter == null) {
			mAdapter = new VegaBindAdapter();
		} else {
			mAdapter.clear();
		}
		mAdapter.addAllDataObject((List<IViewBinder>) (List<?>) programs);
		mRecycler.setAdapter(mAdapter);
		final int itemWidth = (int) getResources().getDimension(R.dimen.film_in_season_image_height);
		// Centers items on the indicator by padding the list top and bottom. For example, with
		// top 100, bottom 300 and an item size of 120, the center is 200 and the padding is 140.
		if (mCenterLayoutListener != null) {
			mCenterIndicator.getViewTreeObserver().removeOnGlobalLayoutListener(mCenterLayoutListener);
		}
		mCenterLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
			public void onGlobalLayout() {
				if (enableCenterLock) {
					int x = mCenterIndicator.getTop();
					int y = mCenterIndicator.getBottom();
					int distance = (x + y) / 2;
					int padding = distance - itemWidth / 2;
					mRecycler.getRecyclerView().setPadding(0, padding, 0, padding);
					mRecycler.getRecyclerView().setOnScrollListener(new CenterLockListener(distance));
				}
			}
		};
		mCenterIndicator.getViewTreeObserver().addOnGlobalLayoutListener(mCenterLayoutListener);
		// Padding stays at zero until a layout pass runs with the lock enabled.
		disableCenterLock();
		enableCenterLock = false;
	}

	private void disableCenterLock() {
		mRecycler.getRecyclerView().setPadding(0, 0, 0, 0);
	}

	private void loadData() {
		int itemcount = 0;
		if (mAdapter != null && mAdapter.getItemCount() > 0) {
			itemcount = mAdapter.getItemCount();
		}
		// Captured so that a response for a season that has since lost focus is discarded.
		final int requestSeasonId = seasonid;
		new RequestLoader.Builder().api(api.programInSeason(seasonid, 200, 0)).callback(new RequestLoader.CallBack<VegaObjectList<Program>>() {
			@Override
			public void onStart() {
				isLoading = true;
			}

			@Override
			public void onError(Throwable t) {
				showToastMessage(getString(R.string.api_error));
				// An error also ends paging, so onMoreAsked makes no further requests.
				isEnd = true;
				isLoading = false;
				mRecycler.endData();
			}

			@Override
			public void onFinish(VegaObjectList<Program> result) {
				if (requestSeasonId != seasonid) {
					return;
				}
				isLoading = false;
				if (result != null && result.getList() != null && result.getList().size() > 0) {
					setContent(result.getList());
				} else {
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
		// A focused season replaces the current one and starts a load for it; a null season leaves
		// the list and title unchanged.
		if (evt != null && evt.getType() == FocusEvent.Type.SEASON_FOCUS_CHANGE) {
			season = evt.getData();
			if (season != null) {
				seasonid = season.getId();
				mRecycler.setVisibility(View.VISIBLE);
				loadData();
				txtSeason.setText(season.getTitle());
				txtSeason.setSelected(true);
			}
		}

		if (event instanceof NotifyEvent) {
			NotifyEvent notifyEvent = (NotifyEvent) event;
			// The flag only takes effect at the next global layout of the indicator.
			if (notifyEvent.getType() == NotifyEvent.Type.ENABLE_CENTER_LOCK) {
				enableCenterLock = true;
			}

			if (notifyEvent.getType() == NotifyEvent.Type.HIDE_VIDEO_INSEASON) {
				mRecycler.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Builds a JSON array holding one serialized ContentHisDuration per program, joined by commas;
	 * for two programs the string is the two objects inside brackets, as the trailing comma is cut
	 * off before wrapping.
	 */
	private void setContent(List<Program> listInput) {
		if (listInput == null || listInput.size() == 0)
			return;
		String content = "";
		for (Program film : listInput) {
			ContentHisDuration hisDuration = new ContentHisDuration(String.valueOf(film.getId()));
			String json = new Gson().toJson(hisDuration);
			if (json.length() > 0) {
				content += json + ",";
			}
		}

		// If nothing was serialized, no history request is made and the list is not shown.
		if (content.length() > 0) {
			content = "[" + content.substring(0, content.length() - 1) + "]";
			loadHisDuration(content, listInput);
		}
	}

	/**
	 * Each program gets the first Suggest whose clip id equals its id. The list is shown whether
	 * or not matches were found. If this request fails, the stack trace is printed and the
	 * list is shown without matches.
	 */
	private void loadHisDuration(String content, final List<Program> listInput) {
		final int requestSeasonId = seasonid;
		new RequestLoader.Builder().api(api.getHisDuration(content)).callback(new RequestLoader.CallBack<VegaObject<ArrayList<Suggest>>>() {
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
				// A result with any other code, null data or an empty list skips matching.
				if (result != null && result.getCode() == 0 && result.getData() != null && result.getData().size() > 0) {
					for (Program list : listInput) {
						for (Suggest suggest : result.getData()) {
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

	private void initListData(List<Program> cardRowList) {
		if (cardRowList != null && cardRowList.size() > 0) {
			loadDataToview(cardRowList);

		}
	}

	/**
	 * Gives every item a top and a left offset of the same small dimension, read from resources on
	 * each call; right and bottom stay as the base class set them.
	 */
	private class RightItemPadding extends RecyclerView.ItemDecoration {

		@Override
		public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
			super.getItemOffsets(outRect, view, parent, state);
			outRect.top = (int) view.getContext().getResources()
					.getDimension(R.dimen.item_grid_right_decoration_small);
			outRect.left = (int) view.getContext().getResources()
					.getDimension(R.dimen.item_grid_right_decoration_small);
		}
	}
}
