/*
 * Shows the schedule of whichever channel row last gained focus, with optional center locking.
 * handleEvent receives LOAD_LIST_PROGRAM from a channel row and calls loadData, which requests
 * that channel's live schedule and passes a non-empty result to loadDataToview. Center lock uses
 * the same flag and layout-listener scheme as ChannelsFragment. Here, though, the padding goes on
 * the left and right, around the horizontal midpoint of mCenterIndicator.
 */
package com.mimenix.cliptv.live.player.channels.schedule;

import android.os.Bundle;
import android.os.Handler;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import butterknife.Bind;

import com.mimenix.cliptv.BaseFragment;
import com.mimenix.cliptv.R;
import com.mimenix.cliptv.event.DataEvent;
import com.mimenix.cliptv.event.NotifyEvent;
import com.mimenix.cliptv.model.Channel;
import com.mimenix.cliptv.model.TvProgram;
import com.mimenix.cliptv.util.UiUtil;
import com.mimenix.cliptv.widget.CenterLockListener;
import com.vn.mimenix.adapter.multipleviewtype.IViewBinder;
import com.vn.mimenix.adapter.multipleviewtype.VegaBindAdapter;
import com.vn.mimenix.base.model.VegaObject;
import com.vn.mimenix.net.RequestLoader;
import com.vn.mimenix.widget.RecyclerViewWrapper;

import java.util.List;

public class TvProgramListFragment extends BaseFragment {
    /**
     * Created once in initView and cleared before each load, so initView must run before any
     * schedule arrives.
     */
    private VegaBindAdapter mAdapter;
    @Bind(R.id.list)
    RecyclerViewWrapper mRecycler;
    @Bind(R.id.center_indicator)
    TextView mCenterIndicator;
    private boolean enableCenterLock = false;
    /**
     * Kept so the previous load's listener can be removed before a new one is added.
     */
    private ViewTreeObserver.OnGlobalLayoutListener mLayoutListener;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_channel_schedule_list;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mAdapter = new VegaBindAdapter();
        mRecycler.getRecyclerView().setScrollBarSize(0);
    }

    private void loadDataToview(List<TvProgram> programs) {
        int i = 0;
        // Each program gets a display type, its index and the list size. For example, 3 programs
        // get positions 0, 1 and 2, each with size 3.
        for (TvProgram program : programs) {
            program.setTypex(TvProgram.Type.LIST_CHANNEL_SCHEDULE);
            program.setPosition(i);
            program.setSize(programs.size());
            i++;
        }
        // Clearing first removes the previous channel's programs before the new ones are added.
        mAdapter.clear();


        mAdapter.addAllDataObject((List<IViewBinder>) (List<?>) programs);
        mRecycler.setAdapter(mAdapter);
        int itemWidth = (int) getResources().getDimension(R.dimen.item_program_width);
        // As in ChannelsFragment, the listener is replaced per load; every layout pass applies or
        // clears the padding according to the flag.
        if (mLayoutListener != null) {
            mCenterIndicator.getViewTreeObserver().removeOnGlobalLayoutListener(mLayoutListener);
        }
        mLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (mRecycler == null) {
                    return;
                }
                if (mCenterIndicator != null && enableCenterLock) {
                    setUpCenterLock();
                } else
                    disableCenterLock();
            }
        };
        mCenterIndicator.getViewTreeObserver().addOnGlobalLayoutListener(mLayoutListener);
        // Each new schedule starts unlocked, and the next layout pass clears the padding.
        enableCenterLock=false;

    }

    /**
     * handleEvent passes only a non-null channel, so menu.getId() is safe to call here.
     */
    private void loadData(Channel menu) {


        new RequestLoader.Builder()
                .api(api.liveSchedule(menu.getId()))
                .callback(new RequestLoader.CallBack<VegaObject<List<TvProgram>>>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onError(Throwable t) {

                    }

                    @Override
                    public void onFinish(VegaObject<List<TvProgram>> result) {
                        if (result != null) {
                            List<TvProgram> cardRowList = result.getData();
                            // A null or empty schedule keeps the previous channel's programs on
                            // screen.
                            if (cardRowList != null && cardRowList.size() > 0) {
                                loadDataToview(cardRowList);

                            }
                        }
                    }

                })
                .container(this)
                .build();

    }


    @Override
    public void handleEvent(Object event) {
        super.handleEvent(event);
        if (event instanceof DataEvent) {
            if (((DataEvent) event) != null && ((DataEvent) event).getType() == DataEvent.Type.LOAD_LIST_PROGRAM) {

                Channel clip = (Channel) ((DataEvent) event).getData();
                if (clip != null) {
                    loadData(clip);
                }
            }
        }
        if (event instanceof NotifyEvent) {
            NotifyEvent notifyEvent = (NotifyEvent) event;
            // The enable and disable events set the flag so later layout passes agree with the
            // direct call made here.
            if (notifyEvent.getType() == NotifyEvent.Type.PROGRAM_LIST_ENABLE_CENTER_LOCK) {
                enableCenterLock = true;
                setUpCenterLock();
            }
            if (notifyEvent.getType() == NotifyEvent.Type.PROGRAM_LIST_DISABLE_CENTER_LOCK) {
                enableCenterLock = false;
                disableCenterLock();
            }
            // After 500 ms, focuses the first row that is at least partly visible, unless the
            // views were unbound in the meantime.
            if (notifyEvent.getType() == NotifyEvent.Type.RELATE_NEED_FOCUS) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mRecycler == null) {
                            return;
                        }
                        int pos = ((LinearLayoutManager) mRecycler.getRecyclerView().getLayoutManager()).findFirstVisibleItemPosition();
                        UiUtil.focusToPosition(mRecycler, pos);
                    }
                }, 500);

            }
        }
    }

    /**
     * center is the midpoint of the indicator's left and right edges in its parent. For example,
     * edges 900 and 1020 give center 960, and an item width of 200 gives padding 860 on each side.
     * The layout listener calls this again after every layout, so the value follows the
     * indicator's current position.
     */
    private void setUpCenterLock() {
        int itemWidth = (int) getResources().getDimension(R.dimen.item_program_width);
        int center = (mCenterIndicator.getLeft() + mCenterIndicator.getRight()) / 2;
        int padding = center - itemWidth / 2;
        mRecycler.getRecyclerView().setPadding(padding, 0, padding, 0);
        // Replaces any scroll listener set earlier through setOnScrollListener.
        mRecycler.getRecyclerView().setOnScrollListener(new CenterLockListener(center));

    }

    /**
     * Zero padding and no scroll listener return the list to plain scrolling.
     */
    private void disableCenterLock() {
        mRecycler.getRecyclerView().setPadding(0, 0, 0, 0);
        mRecycler.getRecyclerView().setOnScrollListener(null);
    }
}
