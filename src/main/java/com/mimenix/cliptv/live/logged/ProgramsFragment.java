/*
 * Shows the programs for the time slot focused in the times list. Nothing loads in initView. A
 * TV_TIME_FOCUS_CHANGE event stores its Time and fetches programs for that channel and time. A
 * synthetic live entry is placed first, and every row is tagged with position, list size and the
 * Time's view id before a fresh adapter shows them. A WATCH_LIVE_ON_LOGGED_LIST click uses the
 * stored Time to open the live player for its channel and closes the host activity.
 */
package com.mimenix.cliptv.live.logged;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import butterknife.Bind;

import com.mimenix.cliptv.BaseFragment;
import com.mimenix.cliptv.R;
import com.mimenix.cliptv.cards.models.Card;
import com.mimenix.cliptv.event.ClickEvent;
import com.mimenix.cliptv.event.FocusEvent;
import com.mimenix.cliptv.live.player.LiveTvPlayerActivity;
import com.mimenix.cliptv.model.Time;
import com.mimenix.cliptv.model.TvProgram;
import com.mimenix.cliptv.model.Type;
import com.mimenix.cliptv.widget.TvLoggedPaddingItemDecoration;
import com.vn.mimenix.adapter.multipleviewtype.IViewBinder;
import com.vn.mimenix.adapter.multipleviewtype.VegaBindAdapter;
import com.vn.mimenix.base.model.VegaObject;
import com.vn.mimenix.net.RequestLoader;
import com.vn.mimenix.widget.RecyclerViewWrapper;

import java.util.List;

public class ProgramsFragment extends BaseFragment {
    private VegaBindAdapter mAdapter;
    @Bind(R.id.list)
    RecyclerViewWrapper mRecycler;
    /**
     * Holds the Time from the latest focus event. An event without data sets it to null, and the
     * watch-live click then does nothing.
     */
    private Time time;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tv_logged_times;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Only decoration and scrollbar setup happen here; rows arrive once a time focus event
        // triggers a load.
        mRecycler.addItemDecoration(new TvLoggedPaddingItemDecoration());
        mRecycler.getRecyclerView().setVerticalScrollbarPosition(View.SCROLLBAR_POSITION_LEFT);
    }

    private void loadDataToview(final List<TvProgram> programs) {
        // The live entry carries no program data beyond its live flag and always takes index 0.
        TvProgram liveProgram = new TvProgram();
        liveProgram.setLive(true);
        // Inserting at index 0 changes the passed list in place, so it must be a modifiable list.
        // Example: three programs become four rows with size 4, and the live entry is at position
        // 0.
        programs.add(0,liveProgram);
        int i = 0;
        for (TvProgram program : programs) {
            program.setSize(programs.size());
            program.setPosition(i);
            // The focused slot is set before any load starts, so it is non-null here.
            program.setViewId(time.getViewId());
            i++;
        }
        // The first load creates the adapter; later loads clear the old one and swap in a new one.
        if (mAdapter == null) {
            mAdapter = new VegaBindAdapter();
        } else {
            mAdapter.clear();
            mAdapter = new VegaBindAdapter();
        }
        mAdapter.addAllDataObject((List<IViewBinder>)(List<?>)programs);

        mRecycler.setAdapter(mAdapter);

        // loadFont() runs 100 ms after the adapter is set.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadFont();
            }
        }, 100);
    }

    private void loadData(Time t) {
        // The channel id and time both come from the focused Time, so the rows belong to that
        // slot.
        new RequestLoader.Builder().api(api.tvLoggedPrograms(t.getChannelId(), t.getTime()))
                                   .callback(new RequestLoader.CallBack<VegaObject<List<TvProgram>>>() {
                                       @Override
                                       public void onStart() {
                                       }

                                       @Override
                                       public void onError(Throwable e) {
                                           showToastMessage(getString(R.string.api_error));
                                       }

                                       @Override
                                       public void onFinish(VegaObject<List<TvProgram>> listVegaObject) {
                                           if (listVegaObject != null) {
                                               List<TvProgram> cardRowList = listVegaObject.getData();
                                               // An empty or missing result leaves the previous
                                               // slot's programs on screen.
                                               if (cardRowList != null && cardRowList.size() > 0) {
                                                   loadDataToview(cardRowList);
                                               }
                                           }
                                       }

                                   }).container(this).build();
    }

    @Override
    public void handleEvent(Object evt) {
        if (evt instanceof FocusEvent) {
            FocusEvent event = (FocusEvent) evt;
            if (event.getType() == FocusEvent.Type.TV_TIME_FOCUS_CHANGE) {
                // The field is assigned before the null check, so a dataless event clears the
                // stored slot without starting a load.
                time = (Time) event.getData();
                if (time != null) {
                    loadData(time);
                }
            }
        }
        if (evt instanceof ClickEvent) {
            ClickEvent event = (ClickEvent) evt;
            if (event.getType() == ClickEvent.Type.WATCH_LIVE_ON_LOGGED_LIST) {
                if (time == null) return;
                Intent i = new Intent(getActivity(), LiveTvPlayerActivity.class);
                Bundle bundle = new Bundle();
                // Only the channel id and the LIVE_CHANNEL type are set on this card; that is all
                // the player receives under the usual extras key.
                Card card = new Card();
                card.setId(time.getChannelId());
                card.setDataType(Type.LIVE_CHANNEL);
                bundle.putSerializable("BUNDER_CARD", card);
                i.putExtras(bundle);
                startActivity(i);
                // Finishing the host activity means back from the player skips the logged screen.
                getActivity().finish();
            }
        }
        // The base class handles each event last, after this fragment's own handling.
        super.handleEvent(evt);
    }
}
