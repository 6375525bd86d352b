/*
 * Loads the clips of a season and shows them in a recycler list as related items. When loading
 * fails or returns nothing, it sends a NO_RELATE_VIDEO event instead. initView creates the
 * adapter, sets up the recycler's decoration and scroll bars, and reads "CLIP_INFO" from the
 * arguments. loadData then picks the request, and loadDataToview tags each returned clip before
 * handing the list to the adapter.
 */
package com.mimenix.cliptv.vod.program;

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

public class ProgramPlayCompletedFragment extends BaseFragment {
    @Bind(R.id.list)
    RecyclerViewWrapper mRecycler;

    private VegaBindAdapter mAdapter;
    private Clip clip;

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
            if (clip != null)
                loadData();
        }
    }

    private void loadDataToview(List<Clip> clips) {
        // Numbers the clips by list order: for example, three clips get positions 0, 1 and 2.
        int count = 0;
        for (Clip clip : clips) {
            clip.setDisPlayType(Clip.Type.CLIP_RELATE_PLAY_COMPLETED);
            clip.setPosition(count);
            count++;
        }
        // The cast through a raw List does not check any element, so the adapter uses each Clip as
        // an IViewBinder.
        List<IViewBinder> viewBinders = (List<IViewBinder>) (List) clips;
        mAdapter.addAllDataObject(viewBinders);
        mRecycler.setAdapter(mAdapter);
    }

    // Loads the season of the next clip, or of the current clip when there is no next one
    private void loadData() {
        Action1<VegaObject<Clip>> saveClip = clipVegaResponse -> {
        };
        // Chains two requests: it fetches the next clip's details, then requests the season found
        // in that response, passing 200 and 0.
        Observable<VegaObjectList<Clip>> clips = api.clipDetail(clip.getNext_id())
                .doOnNext(saveClip).
                        flatMap(response -> api.clipInSeason(response.getData().getSeason_id(), 200, 0));
        // With no next clip, the chained request is replaced by one for the current clip's own
        // season, passing the same 200 and 0.
        if (clip.getNext_id() == 0) {
            clips = api.clipInSeason(clip.getSeason_id(), 200, 0);
        }
        new RequestLoader.Builder().api(clips).callback(new RequestLoader.CallBack<VegaObjectList<Clip>>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onError(Throwable t) {
                sendEvent(new NotifyEvent(NotifyEvent.Type.NO_RELATE_VIDEO));
            }

            @Override
            public void onFinish(VegaObjectList<Clip> result) {
                // A null result, a null list and an empty list all send the same NO_RELATE_VIDEO
                // event as a failed request.
                if (result != null) {
                    List<Clip> cardRowList = result.getList();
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
