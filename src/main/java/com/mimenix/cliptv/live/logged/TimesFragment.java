/*
 * Shows the time slots of the focused channel and drives the programs list. A
 * TV_CHANNEL_FOCUS_CHANGE event with a Channel stores it and fetches that channel's times. A
 * mapper turns the response into Time objects. Each Time gets size, position, the channel id and
 * the channel's view id before a fresh adapter shows them. The fragment then posts
 * TV_TIME_FOCUS_CHANGE for the first Time, the event ProgramsFragment handles to load its
 * programs. The chain runs channel focus, then times, then the first time's programs.
 */
package com.mimenix.cliptv.live.logged;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.mimenix.cliptv.BaseFragment;
import com.mimenix.cliptv.R;
import com.mimenix.cliptv.event.FocusEvent;
import com.mimenix.cliptv.event.NotifyEvent;
import com.mimenix.cliptv.model.Channel;
import com.mimenix.cliptv.model.Time;
import com.mimenix.cliptv.model.mapper.StringModelTimeMapper;
import com.mimenix.cliptv.widget.TvLoggedPaddingItemDecoration;
import com.vn.mimenix.adapter.multipleviewtype.IViewBinder;
import com.vn.mimenix.adapter.multipleviewtype.VegaBindAdapter;
import com.vn.mimenix.net.RequestLoader;
import com.vn.mimenix.widget.RecyclerViewWrapper;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class TimesFragment extends BaseFragment {

    @Bind(R.id.list)
    RecyclerViewWrapper mRecycler;
    @Bind(R.id.center_indicator)
    TextView mCenterIndicator;
    private VegaBindAdapter mAdapter;
    /**
     * Holds the last non-null focused channel; loadDataToview reads its id and view id.
     */
    private Channel channel;
    private boolean enableCenterLock = false;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tv_logged_times;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mRecycler.addItemDecoration(new TvLoggedPaddingItemDecoration());
        mRecycler.getRecyclerView().setVerticalScrollbarPosition(View.SCROLLBAR_POSITION_LEFT);
    }

    private void loadDataToview(final List<Time> times) {
        int i = 0;
        for (Time time : times) {
            time.setSize(times.size());
            time.setPosition(i);
            // The channel id is copied onto each Time so that later program loads and the
            // watch-live card can use it.
            time.setChannelId(channel.getId());
            // Each time row records the view id of the channel row it came from.
            time.setLeftViewId(channel.getViewId());
            i++;
        }
        // The first load creates the adapter; later loads clear the old one and replace it.
        if (mAdapter == null) {
            mAdapter = new VegaBindAdapter();
        } else {
            mAdapter.clear();
            mAdapter = new VegaBindAdapter();
        }
        mAdapter.addAllDataObject((List<IViewBinder>)(List<?>)times);

        mRecycler.setAdapter(mAdapter);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The delayed font load is skipped if the fragment has left its activity during
                // the 100 ms wait.
                if (isAdded()) {
                    loadFont();
                }
            }
        }, 100);
        // get(0) cannot fail because onFinish only passes non-empty lists. Focus on the first slot
        // is announced so programs load without the user moving.
        EventBus.getDefault().post(new FocusEvent<Time>(FocusEvent.Type.TV_TIME_FOCUS_CHANGE, times.get(0)));
    }

    private void loadData(int channelId) {
        // The mapper is built with the channel id and turns the raw response into the Time list
        // the callback receives.
        final StringModelTimeMapper mapper = new StringModelTimeMapper(channelId);
        new RequestLoader.Builder().api(api.tvLoggedTimes(channelId).map(mapper::transform))
                                   .callback(new RequestLoader.CallBack<List<Time>>() {
                                       @Override
                                       public void onStart() {
                                       }

                                       @Override
                                       public void onError(Throwable e) {
                                           showToastMessage(getString(R.string.api_error));
                                       }

                                       @Override
                                       public void onFinish(List<Time> cardRowList) {
                                           // With no times, nothing is redrawn and no time focus
                                           // event is posted, so the programs list keeps its
                                           // previous contents.
                                           if (cardRowList != null && cardRowList.size() > 0) {
                                               loadDataToview(cardRowList);
                                           }
                                       }

                                   }).container(this).build();
    }

    @Override
    public void handleEvent(Object evt) {
        super.handleEvent(evt);
        if (evt instanceof FocusEvent) {
            FocusEvent event = (FocusEvent) evt;
            if (event.getType() == FocusEvent.Type.TV_CHANNEL_FOCUS_CHANGE) {
                Channel focused = (Channel) event.getData();
                // A dataless focus event leaves the stored channel and the current list unchanged.
                if (focused != null) {
                    channel = focused;
                    loadData(channel.getId());
                }
            }
        }
        if (evt instanceof NotifyEvent) {
            NotifyEvent event = (NotifyEvent) evt;
            if (event.getType() == NotifyEvent.Type.ENABLE_CENTER_LOCK) {
                enableCenterLock = true;
            }
        }
    }
}
