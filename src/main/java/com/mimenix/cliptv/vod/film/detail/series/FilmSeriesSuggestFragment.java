/*
 * Shows a horizontal row of films suggested for the film passed in the arguments, and can pad the
 * row so a card sits under a center indicator. initView prepares the list and reads the film, then
 * loadData requests suggestions. A non-empty result goes to loadDataToview, which numbers the
 * films, fills the adapter and installs a layout listener. That listener pads the row only while
 * enableCenterLock is true, a flag set in handleEvent and reset by each load.
 */
package com.mimenix.cliptv.vod.film.detail.series;

import android.os.Bundle;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import butterknife.Bind;

import com.mimenix.cliptv.BaseFragment;
import com.mimenix.cliptv.R;
import com.mimenix.cliptv.event.NotifyEvent;
import com.mimenix.cliptv.model.Film;
import com.mimenix.cliptv.widget.CenterLockListener;
import com.mimenix.cliptv.widget.TvPaddingItemDecoration;
import com.vn.mimenix.adapter.multipleviewtype.IViewBinder;
import com.vn.mimenix.adapter.multipleviewtype.VegaBindAdapter;
import com.vn.mimenix.base.model.VegaObject;
import com.vn.mimenix.net.RequestLoader;
import com.vn.mimenix.widget.RecyclerViewWrapper;

import java.util.List;

public class FilmSeriesSuggestFragment extends BaseFragment {

    @Bind(R.id.list)
    RecyclerViewWrapper mRecycler;
    private VegaBindAdapter mAdapter;
    @Bind(R.id.center_indicator)
    TextView mCenterIndicator;
    /**
     * Read by the layout listener on each pass; false until an ENABLE_CENTER_LOCK event arrives,
     * and reset after every load.
     */
    private boolean enableCenterLock = false;
    private Film film;
    private ViewTreeObserver.OnGlobalLayoutListener mCenterLayoutListener;

    public FilmSeriesSuggestFragment() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_film_series_suggest;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mAdapter = new VegaBindAdapter();
        mRecycler.addItemDecoration(new TvPaddingItemDecoration());
        mRecycler.getRecyclerView().setScrollBarSize(0);
        mRecycler.getRecyclerView().setVerticalScrollBarEnabled(false);
        mRecycler.getRecyclerView().setHorizontalScrollBarEnabled(false);
        if (getArguments() != null) {
            // The film is read from the "BUNDER_CARD" key; loadData needs its id for the request.
            film = (Film) getArguments().getSerializable("BUNDER_CARD");
        }
        loadData();
    }

    /**
     * Marks each film with its 0-based position, the list size and a last-item flag before filling
     * the adapter, e.g. three films get positions 0, 1, 2 and only the third is last.
     */
    private void loadDataToview(List<Film> list) {
        int position = 0;
        for (Film item : list) {
            item.setType(Film.Type.THUMB_LANSCAPE);
            item.setPosition(position);
            item.setSizeList(list.size());
            if (position == list.size() - 1) {
                item.setLastItem(true);
            } else {
                item.setLastItem(false);
            }
            position++;
        }
        mAdapter.addAllDataObject((List<IViewBinder>) (List<?>) list, true);
        mRecycler.setAdapter(mAdapter);
        final int itemWidth = (int) getResources().getDimension(R.dimen.wide_large_image_card_width);

        // Once center lock is enabled, pad the list so the focused card lines up with the indicator
        removeCenterLayoutListener();
        // Centers cards under the indicator: with indicator edges at 800 and 1000 the center is
        // 900, and a 300-wide card gives 900 - 150 = 750 of side padding, so a card starting at
        // the left padding has its middle at 900. CenterLockListener then receives that same
        // center for scrolling.
        mCenterLayoutListener =
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Re-checked on every layout pass, so the padding appears on the first
                        // layout after the flag turns true.
                        if (mCenterIndicator != null && enableCenterLock) {
                            int center = (mCenterIndicator
                                    .getLeft() + mCenterIndicator.getRight()) / 2;
                            int padding = center - itemWidth / 2;
                            mRecycler.getRecyclerView().setPadding(padding, 0, padding, 0);
                            mRecycler.getRecyclerView()
                                    .setOnScrollListener(new CenterLockListener(center));
                        }
                    }
                };
        mCenterIndicator.getViewTreeObserver().addOnGlobalLayoutListener(mCenterLayoutListener);
        enableCenterLock = false;
    }

    /**
     * Asks for suggestions by the film's id; an error shows a toast, and a null response or empty
     * data leaves the list unchanged.
     */
    private void loadData() {
        new RequestLoader.Builder().api(api.filmSuggest(film.getId()))
                .callback(new RequestLoader.CallBack<VegaObject<List<Film>>>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        showToastMessage(getString(R.string.api_error));
                    }

                    @Override
                    public void onFinish(VegaObject<List<Film>> apiResponseMessage) {
                        if (apiResponseMessage != null) {
                            List<Film> cardRowList = apiResponseMessage.getData();
                            if (cardRowList != null && cardRowList.size() > 0) {
                                loadDataToview(cardRowList);
                            }
                        }
                    }
                }).container(this).build();
    }

    /**
     * Detaches the current listener when it and the indicator exist and always drops the
     * reference, so reloads never stack listeners.
     */
    private void removeCenterLayoutListener() {
        if (mCenterLayoutListener != null && mCenterIndicator != null) {
            mCenterIndicator.getViewTreeObserver().removeGlobalOnLayoutListener(mCenterLayoutListener);
        }
        mCenterLayoutListener = null;
    }

    @Override
    public void onDestroyView() {
        removeCenterLayoutListener();
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override public void onPause() {
        super.onPause();
    }

    /**
     * Only an ENABLE_CENTER_LOCK NotifyEvent changes state, and it takes effect at the next layout
     * pass.
     */
    @Override public void handleEvent(Object object) {
        super.handleEvent(object);
        if(object instanceof NotifyEvent){
            NotifyEvent event = (NotifyEvent)object;
            if(event.getType() == NotifyEvent.Type.ENABLE_CENTER_LOCK){
                enableCenterLock = true;
            }
        }
    }
}
