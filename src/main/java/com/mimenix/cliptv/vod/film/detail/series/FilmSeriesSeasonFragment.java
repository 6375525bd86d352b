/*
 * Lists the seasons of a series film and reports which one is picked. initView reads the Film
 * under "BUNDER_CARD", sets up the list and calls loadData, which requests the film's seasons and
 * passes a non-empty result to loadDataToview. When a SEASON_ITEM_SELECTED ClickEvent arrives,
 * handleEvent records the season list and the chosen position on the film. Half a second later it
 * sends a SEASON_ITEM_SELECTED_DATA_TRANSFER ClickEvent carrying that film.
 */
package com.mimenix.cliptv.vod.film.detail.series;

import android.os.Bundle;
import android.os.Handler;

import butterknife.Bind;

import com.mimenix.cliptv.BaseFragment;
import com.mimenix.cliptv.R;
import com.mimenix.cliptv.event.ClickEvent;
import com.mimenix.cliptv.model.Film;
import com.mimenix.cliptv.model.Season;
import com.mimenix.cliptv.widget.TvPaddingItemDecoration;
import com.vn.mimenix.adapter.multipleviewtype.IViewBinder;
import com.vn.mimenix.adapter.multipleviewtype.VegaBindAdapter;
import com.vn.mimenix.base.model.VegaListObject;
import com.vn.mimenix.net.RequestLoader;
import com.vn.mimenix.widget.RecyclerViewWrapper;

import java.util.List;

public class FilmSeriesSeasonFragment extends BaseFragment {

    @Bind(R.id.list)
    RecyclerViewWrapper mRecycler;
    private VegaBindAdapter mAdapter;
    private Film film;
    /**
     * Holds the last list taken from a non-null response, and is null until one arrives;
     * handleEvent copies it into the film.
     */
    private List<Season> seasonList;

    public FilmSeriesSeasonFragment() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_film_series_season;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        if (getArguments() != null) {
            film = (Film) getArguments().getSerializable("BUNDER_CARD");
        }

        mRecycler.addItemDecoration(new TvPaddingItemDecoration());
        mRecycler.getRecyclerView().setScrollBarSize(0);
        mRecycler.getRecyclerView().setHorizontalScrollBarEnabled(false);
        mRecycler.getRecyclerView().setVerticalScrollBarEnabled(false);
        loadData();
    }

    private void loadDataToview(List<Season> seasons) {

        // The adapter is created and attached once, and later calls clear it, so each load
        // replaces the rows instead of adding to them.
        if (mAdapter == null) {
            mAdapter = new VegaBindAdapter();
            mRecycler.setAdapter(mAdapter);
        } else {
            mAdapter.clear();
        }
        int i = 0;
        // Each season gets its index from 0, in response order.
        for(Season season : seasons){
            season.setPosition(i);
            i++;
        }

        List<IViewBinder> viewBinders = (List<IViewBinder>) (List) seasons;
        mAdapter.addAllDataObject(viewBinders);
    }

    private void loadData() {
        // Without a film, no request is made and the list stays empty.
        if (film != null) {
            new RequestLoader.Builder()
                    .api(api.filmSeriesSeason(film.getId()))
                    .callback(new RequestLoader.CallBack<VegaListObject<List<Season>>>() {

                        @Override
                        public void onStart() {
                        }

                        // A failed request only shows a toast, and an empty list does nothing, so
                        // any earlier rows stay.
                        @Override
                        public void onError(Throwable t) {
                            showToastMessage(getString(R.string.api_error));
                        }

                        @Override
                        public void onFinish(VegaListObject<List<Season>> response) {
                            if (response != null) {
                                seasonList = response.getList();
                                if (seasonList != null && seasonList.size() > 0) {
                                    loadDataToview(seasonList);
                                }
                            }
                        }
                    }).container(this).build();
        }
    }

    @Override
    public void handleEvent(Object event) {
        super.handleEvent(event);
        if (event instanceof ClickEvent) {
            ClickEvent evt = (ClickEvent) event;
            if(evt.getType() == ClickEvent.Type.SEASON_ITEM_SELECTED) {

                // The payload must be a non-null Integer; any other type fails the cast, and null
                // fails the unboxing.
                int pos = (Integer) evt.getPayLoad();

                film.setSeasonList(seasonList);
                film.setCurrentSeasonSelected(pos);

                // new Handler() posts on the calling thread's looper, so the transfer event is
                // sent on that thread about 500 ms later.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        sendEvent(new ClickEvent(ClickEvent.Type.SEASON_ITEM_SELECTED_DATA_TRANSFER, film));
                    }
                }, 500L);
            }
        }
    }
}
