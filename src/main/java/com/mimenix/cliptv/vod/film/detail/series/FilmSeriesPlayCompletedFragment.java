/*
 * Lists the clips of a season related to a given clip: the season of the clip's next episode, or
 * the clip's own season when next_id is 0. initView sets up the list, reads the Clip under
 * "CLIP_INFO" and, if it is present, runs loadData, whose result goes to loadDataToview. A failed,
 * null or empty result sends a NO_RELATE_VIDEO NotifyEvent instead, and the list gets no adapter.
 */
package com.mimenix.cliptv.vod.film.detail.series;

import android.os.Bundle;

import butterknife.Bind;

import com.mimenix.cliptv.BaseFragment;
import com.mimenix.cliptv.R;
import com.mimenix.cliptv.event.NotifyEvent;
import com.mimenix.cliptv.model.Clip;
import com.mimenix.cliptv.widget.TvPaddingItemDecoration;
import com.vn.mimenix.adapter.multipleviewtype.IViewBinder;
import com.vn.mimenix.adapter.multipleviewtype.VegaBindAdapter;
import com.vn.mimenix.base.model.VegaObject;
import com.vn.mimenix.base.model.VegaObjectList;
import com.vn.mimenix.net.RequestLoader;
import com.vn.mimenix.widget.RecyclerViewWrapper;

import java.util.List;

import rx.Observable;
import rx.functions.Action1;

public class FilmSeriesPlayCompletedFragment extends BaseFragment {

    @Bind(R.id.list)
    RecyclerViewWrapper mRecycler;
    private VegaBindAdapter mAdapter;
    private Clip clip;

    public FilmSeriesPlayCompletedFragment() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_film_series_play_completed;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        mAdapter = new VegaBindAdapter();
        mRecycler.addItemDecoration(new TvPaddingItemDecoration());
        mRecycler.getRecyclerView().setHorizontalScrollBarEnabled(false);
        mRecycler.getRecyclerView().setVerticalScrollBarEnabled(false);
        mRecycler.getRecyclerView().setScrollBarSize(0);

        if (getArguments() != null) {
            clip = (Clip) getArguments().getSerializable("CLIP_INFO");
            if (clip != null) {
                loadData();
            }
        }
    }

    /**
     * Each clip is tagged with the CLIP_RELATE_PLAY_COMPLETED display type and with its index from
     * 0 before it reaches the adapter.
     */
    private void loadDataToview(List<Clip> clips) {
        int count = 0;
        for (Clip item : clips) {

            item.setDisPlayType(Clip.Type.CLIP_RELATE_PLAY_COMPLETED);
            item.setPosition(count);
            count++;
        }

        // The double cast only changes the compile-time element type; the same Clip objects go to
        // the adapter.
        List<IViewBinder> viewBinders = (List<IViewBinder>) (List) clips;

        mAdapter.addAllDataObject(viewBinders);

        // Each call adds to the same adapter and sets it on the list again.
        mRecycler.setAdapter(mAdapter);

    }

    private void loadData() {

        Action1<VegaObject<Clip>> saveClip = cl -> {};

        // When there is a next episode, its details are fetched first, and that episode's
        // season_id drives the clipInSeason request.
        Observable<VegaObjectList<Clip>> clips = api.clipDetail(clip.getNext_id())
                .doOnNext(saveClip)
                .flatMap(ls -> api.clipInSeason(((Clip) ls.getData()).getSeason_id(), 200, 0));

        // no next episode: list the current season instead
        if(clip.getNext_id() == 0) {
            // Reassigning clips here means the chain built above is not the one handed to the
            // loader.
            clips = api.clipInSeason(clip.getSeason_id(), 200, 0);
        }

        new RequestLoader.Builder()
                .api(clips)
                .callback(new RequestLoader.CallBack<VegaObjectList<Clip>>() {

                    @Override
                    public void onStart() {
                    }

                    // Errors from either step of the chained request arrive here.
                    @Override
                    public void onError(Throwable t) {
                        sendEvent(new NotifyEvent(NotifyEvent.Type.NO_RELATE_VIDEO));
                    }

                    @Override
                    public void onFinish(VegaObjectList<Clip> response) {
                        if(response != null) {
                            List<Clip> cardRowList = response.getList();
                            if (cardRowList != null && cardRowList.size() > 0) {
                                loadDataToview(cardRowList);
                            } else {
                                sendEvent(new NotifyEvent(NotifyEvent.Type.NO_RELATE_VIDEO));
                            }
                        } else {
                            sendEvent(new NotifyEvent(NotifyEvent.Type.NO_RELATE_VIDEO));
                        }
                    }
                }).container(this).build();
    }
}
