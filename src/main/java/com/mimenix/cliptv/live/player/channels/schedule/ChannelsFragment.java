/*
 * Shows every channel as a vertical list, focuses the channel whose id came with the activity's
 * intent, and can keep the focused row at the screen's vertical center. initView starts loadData,
 * which fetches all channels, stores them in MemoryShared and passes them to loadDataToview to
 * build a fresh adapter. Center lock depends on the enableCenterLock flag. Row focus events and
 * delayed runnables set it, and a global layout listener applies or removes the padding and
 * CenterLockListener to match. handleEvent can also refocus a given channel or the first visible
 * row.
 */
package com.mimenix.cliptv.live.player.channels.schedule;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import butterknife.Bind;

import com.mimenix.cliptv.BaseFragment;
import com.mimenix.cliptv.R;
import com.mimenix.cliptv.event.DataEvent;
import com.mimenix.cliptv.event.NotifyEvent;
import com.mimenix.cliptv.model.Channel;
import com.mimenix.cliptv.shared.MemoryShared;
import com.mimenix.cliptv.util.UiUtil;
import com.mimenix.cliptv.widget.CenterLockListener;
import com.vn.mimenix.adapter.multipleviewtype.IViewBinder;
import com.vn.mimenix.adapter.multipleviewtype.VegaBindAdapter;
import com.vn.mimenix.base.model.VegaObject;
import com.vn.mimenix.net.RequestLoader;
import com.vn.mimenix.widget.RecyclerViewWrapper;

import java.util.List;

public class ChannelsFragment extends BaseFragment {

    /**
     * Replaced by a new adapter on each load.
     */
    private VegaBindAdapter mAdapter;
    @Bind(R.id.list)
    RecyclerViewWrapper mRecycler;
    @Bind(R.id.center_indicator)
    TextView mCenterIndicator;
    /**
     * Read by the global layout listener on every layout pass, so changing it takes effect at the
     * next layout even without a direct call.
     */
    private boolean enableCenterLock = false;
    /**
     * Stays 0 when the intent has no extras or no CHANNEL_ID. In that case no channel matches
     * unless one has id 0, and the first row gets focus.
     */
    private int channelId;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_channel_list;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mAdapter = new VegaBindAdapter();
        mRecycler.addItemDecoration(new TvPaddingTopItemDecoration());
        mRecycler.getRecyclerView().setScrollBarSize(0);
        mRecycler.getRecyclerView().setVerticalScrollBarEnabled(false);
        loadData();
        if (getActivity()!=null&&getActivity().getIntent()!=null) {
            Bundle bundle = getActivity().getIntent().getExtras();
            if (bundle!=null) {
                channelId = bundle.getInt("CHANNEL_ID", 0);
            }

        }
    }
    private void loadDataToview(List<Channel> channelList) {
        // i is the running index and pos is the index of the last channel whose id equals
        // channelId, or 0 if none does. For example, ids [5, 9, 12] with channelId 9 give pos 1.
        int i = 0,pos=0;
        for (Channel channel : channelList) {
            if (channel.getId()==channelId)
                pos=i;
            channel.setDisPlayType(Channel.DisplayType.CHANNEL_ITEM_SELECT_PROGRAM);
            // ChannelItemSelectProgramView compares this index with 2 and 3 to switch the center
            // lock.
            channel.setPosition(i);
            i++;
        }

        mAdapter.clear();
        mAdapter=new VegaBindAdapter();
        mAdapter.addAllDataObject((List<IViewBinder>) (List<?>) channelList);
        mRecycler.setAdapter(mAdapter);
        final int itemHeight = (int) getResources().getDimension(R.dimen.item_channel_select_program_height);
        // On each layout pass, applies the centering padding while enableCenterLock is true and
        // clears it otherwise.
        mCenterIndicator.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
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
        });
        // Each load starts unlocked with zero padding, and the delayed steps below may turn the
        // lock back on.
        mRecycler.getRecyclerView().setPadding(0, 0, 0, 0);
        enableCenterLock=false;
        final int focusPos=pos;
        // After 300 ms, scrolls to and focuses the wanted row, but only if the fragment is still
        // attached.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isAdded())
                UiUtil.scrollAndFocusToPosition(mRecycler, focusPos);
            }
        }, 300);
        // The lock runs 300 ms after the focus step, so it applies once the row is in place. For
        // example, pos 7 is focused at 300 ms and padded at 600 ms, while pos 0 or 1 stays
        // unlocked, matching row 2's disable event.
        if (pos>=2){
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isAdded()){
                        enableCenterLock=true;
                        setUpCenterLock();
                    }
                }
            }, 600);
        }
    }

    private void loadData() {


        new RequestLoader.Builder()
                .api(api.tvAllChannel())
                .callback(new RequestLoader.CallBack<VegaObject<List<Channel>>>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onError(Throwable t) {

                    }

                    @Override
                    public void onFinish(VegaObject<List<Channel>> result) {
                        if (result != null) {
                            List<Channel> cardRowList = result.getData();
                            // A null or empty result leaves both the shown list and MemoryShared
                            // unchanged.
                            if (cardRowList != null && cardRowList.size() > 0) {
                                if (cardRowList != null && cardRowList.size() > 0)

                                    MemoryShared.getDefault().setAllChannel(cardRowList);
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
            // Asks for a given channel to be focused, using the same 300 ms focus and 600 ms lock
            // timing as loadDataToview.
            if (((DataEvent) event) != null && ((DataEvent) event).getType() == DataEvent.Type.LOAD_ALL_CHANNEL_SELECT_PROGRAM_NEED_FOCUS) {

                Channel channel = (Channel) ((DataEvent) event).getData();
                if (channel != null) {
                    // Looks up the channel in the list saved by loadData, which is in the same
                    // order as the adapter. An unknown id falls back to row 0.
                    final int pos = getCurrentPos(MemoryShared.getDefault().getAllChannel(), channel);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (isAdded())
                                UiUtil.scrollAndFocusToPosition(mRecycler, pos);
                        }
                    }, 300);
                    if (pos>=2){
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (isAdded()){
                                    enableCenterLock=true;
                                    setUpCenterLock();
                                }
                            }
                        }, 600);
                    }
                }
            }
        }
        if (event instanceof NotifyEvent) {
            NotifyEvent notifyEvent = (NotifyEvent) event;
            if (notifyEvent.getType() == NotifyEvent.Type.CHANNEL_LIST_ENABLE_CENTER_LOCK) {
                enableCenterLock = true;
                setUpCenterLock();
            }
            if (notifyEvent.getType() == NotifyEvent.Type.CHANNEL_LIST_DISABLE_CENTER_LOCK) {
                enableCenterLock = false;
                disableCenterLock();
            }
            // After 500 ms, focuses the first row that is at least partly visible. The null check
            // skips this if the views were unbound in the meantime.
            if (notifyEvent.getType() == NotifyEvent.Type.CHANNEL_NEED_FOCUS) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mRecycler == null) {
                            return;
                        }
                        // The cast requires the wrapped RecyclerView to use a LinearLayoutManager.
                        int pos = ((LinearLayoutManager) mRecycler.getRecyclerView().getLayoutManager()).findFirstVisibleItemPosition();
                        UiUtil.focusToPosition(mRecycler, pos);
                    }
                }, 500);

            }
        }
    }

    /**
     * Pads top and bottom by half the display height minus half a row, so even the first and last
     * rows can scroll to the middle. For example, a height of 1080 and a row of 120 give center
     * 540 and padding 480. The variable itemWidth holds the row height dimension.
     */
    private void setUpCenterLock() {
        int itemWidth = (int) getResources().getDimension(R.dimen.item_channel_select_program_height);
        int center = getActivity().getWindowManager().getDefaultDisplay().getHeight() / 2;
        int padding = center - itemWidth / 2;
        int labelTopHalf = (int) getResources().getDimension(R.dimen.label_top_channel) / 2;
        mRecycler.getRecyclerView().setPadding(0, padding, 0, padding);
        // setOnScrollListener keeps a single listener, so this replaces any listener set earlier
        // through the same method.
        mRecycler.getRecyclerView().setOnScrollListener(new CenterLockListener(center));

    }

    /**
     * The null check is needed because the layout listener can call this after unbind has cleared
     * mRecycler.
     */
    private void disableCenterLock() {
        if (mRecycler != null) {
            mRecycler.getRecyclerView().setPadding(0, 0, 0, 0);
            mRecycler.getRecyclerView().setOnScrollListener(null);
        }
    }

    /**
     * Returns the first index whose channel id matches. Null arguments and a missing id both
     * return 0, which cannot be told apart from the first row.
     */
    private int getCurrentPos(List<Channel> channelList, Channel channel) {
        if (channel == null || channelList == null)
            return 0;
        else
            for (int i = 0; i < channelList.size(); i++) {
                if (channel.getId() == channelList.get(i).getId())
                    return i;
            }
        return 0;

    }

    /**
     * Adds a 2-pixel gap above every row.
     */
    class TvPaddingTopItemDecoration extends RecyclerView.ItemDecoration {

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            outRect.top = 2;
        }
    }
}
