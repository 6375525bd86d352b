/*
 * Shows films suggested for a Film passed in the arguments, in a horizontal list that can lock an
 * item under a centre indicator. initView sets up the adapter and, if a film is present, calls
 * loadData, which requests suggestions by film id. A non-empty result goes to loadDataToview,
 * which tags, numbers and sizes each film, fills the adapter and registers a global-layout
 * listener on the indicator. That listener does nothing until handleEvent receives
 * ENABLE_CENTER_LOCK. On a later layout pass it then pads the list and attaches a
 * CenterLockListener. onDestroyView removes the listener.
 */
package com.mimenix.cliptv.vod.film.detail.single;

import android.os.Bundle;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import butterknife.Bind;

import com.mimenix.cliptv.BaseFragment;
import com.mimenix.cliptv.R;
import com.mimenix.cliptv.event.NotifyEvent;
import com.mimenix.cliptv.model.Film;
import com.mimenix.cliptv.widget.CenterLockListener;
import com.mimenix.cliptv.widget.TopPaddingDecoration;
import com.vn.mimenix.adapter.multipleviewtype.IViewBinder;
import com.vn.mimenix.adapter.multipleviewtype.VegaBindAdapter;
import com.vn.mimenix.base.model.VegaObject;
import com.vn.mimenix.net.RequestLoader;
import com.vn.mimenix.widget.RecyclerViewWrapper;

import java.util.List;

public class FilmSingleSuggestFragment extends BaseFragment {

    @Bind(R.id.list)
    RecyclerViewWrapper mRecycler;
    @Bind(R.id.center_indicator)
    TextView mCenterIndicator;

    private VegaBindAdapter mAdapter;
    private Film film;
    /**
     * Only handleEvent sets this to true, and each run of loadDataToview resets it to false.
     */
    private boolean enableCenterLock = false;
    /**
     * The listener is kept in a field so that a reload can remove the previous one before adding a
     * new one, and onDestroyView can remove the last one.
     */
    private ViewTreeObserver.OnGlobalLayoutListener mCenterLayoutListener;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_film_single_suggest;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mAdapter = new VegaBindAdapter();
        mRecycler.addItemDecoration(new TopPaddingDecoration());
        mRecycler.getRecyclerView().setVerticalScrollBarEnabled(false);
        mRecycler.getRecyclerView().setHorizontalScrollBarEnabled(false);
        mRecycler.getRecyclerView().setScrollBarSize(0);

        if (getArguments() != null)
            film = (Film) getArguments().getSerializable("BUNDER_CARD");
        if (film != null)
            loadData();

    }

    private void loadDataToview(List<Film> films) {
        int i = 0;
        for (Film item : films) {
            item.setType(Film.Type.THUMB_LANSCAPE);
            item.setPosition(i);
            // Every film gets the total count, so each film in a list of five gets 5.
            item.setSizeList(films.size());
            i++;
        }

        List<IViewBinder> viewBinders = (List) films;
        mAdapter.addAllDataObject(viewBinders, true);
        mRecycler.setAdapter(mAdapter);

        final int itemWidth = (int) getResources().getDimension(R.dimen.movie_image_card_width);
        // Because the old listener is removed first, this fragment has at most one listener
        // registered on the indicator's observer at any time.
        if (mCenterLayoutListener != null)
            mCenterIndicator.getViewTreeObserver().removeOnGlobalLayoutListener(mCenterLayoutListener);
        mCenterLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // This listener runs on every layout pass until the view is destroyed. It acts
                // only after ENABLE_CENTER_LOCK has arrived.
                if (mCenterIndicator != null && enableCenterLock) {
                    // If the indicator spans x 400 to 600, the centre is 500. With an itemWidth of
                    // 200 the padding is 400 on each side, so the first item can rest at 400 to
                    // 600, right under the indicator.
                    int center = (mCenterIndicator.getLeft() + mCenterIndicator.getRight()) / 2;
                    int padding = center - (itemWidth / 2);
                    mRecycler.getRecyclerView().setPadding(padding, 0, padding, 0);
                    // setOnScrollListener replaces any listener set before, so running this on
                    // every layout pass does not stack CenterLockListeners.
                    mRecycler.getRecyclerView().setOnScrollListener(new CenterLockListener(center));
                }
            }
        };
        mCenterIndicator.getViewTreeObserver().addOnGlobalLayoutListener(mCenterLayoutListener);
        // Because the flag is reset after each load, a lock enabled before the data arrived stays
        // off until ENABLE_CENTER_LOCK is sent again.
        enableCenterLock = false;
    }

    private void loadData() {
        new RequestLoader.Builder()
                .api(api.filmSuggest(film.getId()))
                .callback(new RequestLoader.CallBack<VegaObject<List<Film>>>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        showToastMessage(getString(R.string.api_error));
                    }

                    @Override
                    public void onFinish(VegaObject<List<Film>> vegaObject) {
                        if (vegaObject != null) {
                            List<Film> cardRowList = vegaObject.getData();
                            if (cardRowList != null && cardRowList.size() > 0) {
                                loadDataToview(cardRowList);
                            }
                        }
                    }
                }).container(this).build();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void handleEvent(Object object) {
        super.handleEvent(object);
        if (object instanceof NotifyEvent) {
            NotifyEvent evt = (NotifyEvent) object;
            // This only sets the flag; the padding and scroll listener are applied by the layout
            // listener on the next global layout pass.
            if (evt.getType() == NotifyEvent.Type.ENABLE_CENTER_LOCK) {
                enableCenterLock = true;
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Removing the listener here stops it from running on layout passes after the fragment's
        // view is torn down.
        if (mCenterLayoutListener != null)
            mCenterIndicator.getViewTreeObserver().removeOnGlobalLayoutListener(mCenterLayoutListener);
        super.onDestroyView();
    }
}
