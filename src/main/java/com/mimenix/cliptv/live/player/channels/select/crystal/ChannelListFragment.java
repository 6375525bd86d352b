/*
 * Shows the channels of one menu, chosen in the left menu, as a vertical quick-select list that
 * can be padded so the focused row sits at the screen's middle. A LOAD_LIST_CHANNEL event calls
 * loadData, which picks the all-channel, favourite or per-menu request and stores the channels in
 * tmpChannels. It then requests the current programmes for those channel ids; mergeChannel
 * attaches each programme to its channel, and loadDataToview rebuilds the adapter. Notify events
 * and a global layout listener call setUpCenterLock or disableCenterLock to match
 * enableCenterLock. MemoryShared holds the cached all-channel list, the current channel and a
 * one-shot auto-focus flag.
 */
package com.mimenix.cliptv.live.player.channels.select.crystal;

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
import com.mimenix.cliptv.cards.models.MenuHeaderItem;
import com.mimenix.cliptv.event.DataEvent;
import com.mimenix.cliptv.event.NotifyEvent;
import com.mimenix.cliptv.model.Channel;
import com.mimenix.cliptv.model.Menu;
import com.mimenix.cliptv.model.TvProgram;
import com.mimenix.cliptv.shared.MemoryShared;
import com.mimenix.cliptv.util.UiUtil;
import com.mimenix.cliptv.widget.CenterLockListener;
import com.vn.mimenix.adapter.multipleviewtype.CircularAdapter;
import com.vn.mimenix.adapter.multipleviewtype.IViewBinder;
import com.vn.mimenix.adapter.multipleviewtype.VegaBindAdapter;
import com.vn.mimenix.base.model.VegaObject;
import com.vn.mimenix.net.RequestLoader;
import com.vn.mimenix.widget.RecyclerViewWrapper;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;

public class ChannelListFragment extends BaseFragment {

    /*FIELDS ================================================*/
    @Bind(R.id.list)
    RecyclerViewWrapper mRecycler;
    @Bind(R.id.center_indicator)
    TextView mCenterIndicator;

    private VegaBindAdapter mAdapter;

    /**
     * Read by the global layout listener on every layout pass to choose between applying and
     * removing centring padding; notify events and the delayed auto-focus step set it.
     */
    private boolean enableCenterLock = false;
    /**
     * Channels from the latest channel response, written by doOnNext in loadData before the
     * programme request runs, so both request callbacks can show them; mergeChannel sets
     * programmes on these objects in place.
     */
    private List<Channel> tmpChannels = new ArrayList<>();
    /**
     * Kept so that the next loadDataToview can remove it before adding a new one, which leaves a
     * single such listener on the indicator.
     */
    private ViewTreeObserver.OnGlobalLayoutListener centerLockLayoutListener;

    /*METHODS ================================================*/
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_channel_list;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // loadDataToview clears this adapter and swaps in a plain VegaBindAdapter on every load.
        mAdapter = new CircularAdapter();
        mRecycler.addItemDecoration(new TvPaddingTopItemDecoration());
        mRecycler.getRecyclerView().setHorizontalScrollBarEnabled(false);
        mRecycler.getRecyclerView().setVerticalScrollBarEnabled(false);
        mRecycler.getRecyclerView().setScrollBarSize(0);
    }

    /**
     * Stamps each channel with the quick-select display type, its 0-based position, the current
     * leftId and the list size; for example, three channels get positions 0, 1 and 2 with size 3.
     * It then binds the channels through a fresh adapter, resets the padding and turns centre lock
     * off. For the all-channel list with auto-focus pending, it also scrolls to the current
     * channel.
     */
    private void loadDataToview(List<Channel> channelList){
        int i =0;
        for (Channel channel : channelList) {
            channel.setDisPlayType(Channel.DisplayType.CHANNEL_ITEM_QUICK_SELECT);
            channel.setPosition(i++);
            channel.setLeftId(leftId);
            channel.setSize(channelList.size());
        }
        mAdapter.clear();
        mAdapter = new VegaBindAdapter();
        mAdapter.addAllDataObject((List<IViewBinder>) (List) channelList);
        mRecycler.setAdapter(mAdapter);
        final int ITEM_HEIGHT = (int) getResources().getDimension(R.dimen.wide_large_image_card_height);
        // The previous listener is replaced on each load. On every layout it reapplies or removes
        // centring padding to match enableCenterLock.
        if (centerLockLayoutListener != null) {
            mCenterIndicator.getViewTreeObserver().removeOnGlobalLayoutListener(centerLockLayoutListener);
        }
        centerLockLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if(mRecycler == null){
                    return;
                }
                if(mCenterIndicator != null && enableCenterLock){
                    setUpCenterLock();
                }else{
                    disableCenterLock();
                }
            }
        };
        mCenterIndicator.getViewTreeObserver().addOnGlobalLayoutListener(centerLockLayoutListener);
        mRecycler.getRecyclerView().setPadding(0, 0, 0, 0);
        // Each load starts unlocked, so the listener above strips centring padding on the next
        // layout unless something turns the flag back on.
        enableCenterLock = false;
        int pos = 0;
        // LeftChannelMenuFragment sets this one-shot request in MemoryShared, and it is cleared
        // only when the delayed scroll actually runs while the fragment is attached.
        if(isAllChannel && MemoryShared.getDefault().isAllChannelAutoFocus()){
            // The index is looked up in the cached all-channel list in MemoryShared, not in
            // channelList.
            pos = getCurrentPos(MemoryShared.getDefault().getAllChannel(), MemoryShared.getDefault().getCurrentChannel());
            final int finalPos = pos;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(isAdded()){
                        UiUtil.scrollAndFocusToPosition(mRecycler, finalPos);
                        MemoryShared.getDefault().setAllChannelAutoFocus(false);
                    }
                }
            },300);
            // Centring is switched on only when the target is at index 2 or later, 300 ms after
            // the scroll is posted; for index 0 or 1 the list stays unpadded.
            if(pos >= 2) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isAdded()) {
                            enableCenterLock = true;
                            setUpCenterLock();
                        }
                    }
                }, 600);
            }
        }
    }

    private void loadData(Menu menu) {
        Action1<VegaObject<List<Channel>>> saveMenuToCacheAction = menuList -> {
            tmpChannels = menuList.getData();
        };

        Observable<VegaObject<List<Channel>>> channelsRequest = api.tvChannels(menu.getId(),200, 0);
        if(menu.getMenuType() == Menu.MenuType.ALL_CHANNEL){
            channelsRequest = api.tvAllChannel();
            isAllChannel = true;
            // A non-empty cached all-channel list is shown at once, before the network answer.
            // isAllChannel is set before loadDataToview, so that call sees the all-channel flag.
            if(MemoryShared.getDefault().getAllChannel() != null && MemoryShared.getDefault().getAllChannel().size() > 0){
                isAllChannel = true;
                loadDataToview(MemoryShared.getDefault().getAllChannel());
            }
        }else {
            isAllChannel = false;
        }
        if(menu.getMenuType() == Menu.MenuType.FAVOURITE_CHANNEL){
            channelsRequest = api.tvFavChannels(MenuHeaderItem.Type.LIVE_CHANNEL.toString(), 200, 0);
        }
        // doOnNext runs before flatMap, so tmpChannels already holds the channels when the
        // programme request is sent. That request is keyed by the comma-separated ids that
        // buildParams produces.
        Observable<VegaObject<List<TvProgram>>> currentPrograms = channelsRequest
                .doOnNext(saveMenuToCacheAction)
                .flatMap(ls -> api.currentPrograms(buildParams(ls)));

        new RequestLoader.Builder()
                .api(currentPrograms)
                .callback(new RequestLoader.CallBack<VegaObject<List<TvProgram>>>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // If the programme step fails, the channels are shown without programmes;
                        // tmpChannels holds whatever the latest doOnNext stored.
                        if(tmpChannels != null && tmpChannels.size() > 0){
                            loadDataToview(tmpChannels);
                        }
                    }

                    @Override
                    public void onFinish(VegaObject<List<TvProgram>> result) {
                        if (null != result) {
                            List<TvProgram> cardRowList = result.getData();
                            if (cardRowList != null && cardRowList.size() > 0) {
                                // When programmes arrive but there are no channels, nothing is
                                // redrawn. The all-channel cache is refreshed only here, after
                                // merging, so a cached list carries its programmes.
                                if(tmpChannels != null && tmpChannels.size() > 0) {
                                    mergeChannel(tmpChannels, cardRowList);
                                    if(menu.getMenuType() == Menu.MenuType.ALL_CHANNEL){
                                        MemoryShared.getDefault().setAllChannel(tmpChannels);
                                    }
                                    loadDataToview(tmpChannels);
                                }
                            }else{
                                // When no programmes come back, the channels are shown without
                                // programmes, or an empty list if there are none.
                                if(tmpChannels != null){
                                    loadDataToview(tmpChannels);
                                }else{
                                    loadDataToview(new ArrayList<>());
                                }
                            }
                        }
                    }
                })
                .container(this)
                .build();
    }

    /**
     * For each channel, scans every programme and sets the one whose live-channel id equals the
     * channel id; if several match, the last one wins. Channels are changed in place, and the same
     * list is returned.
     */
    private List<Channel> mergeChannel(List<Channel> channels, List<TvProgram> tvProgams) {
        for (Channel channel : channels) {
            for (TvProgram tvProgram : tvProgams) {
                if (tvProgram.getLive_channel_id() == channel.getId()) {
                    channel.setCurrentProgram(tvProgram);
                }
            }
        }
        return channels;
    }

    /**
     * Joins channel ids with commas, so ids 3, 7 and 12 give "3,7,12". A null result, null data or
     * an empty list gives an empty string.
     */
    private String buildParams(VegaObject<List<Channel>> result) {
        String s = "";
        if (result != null) {
            List<Channel> channels = result.getData();
            if (channels != null && channels.size() > 0) {
                for (Channel channel : channels) {
                    if (s.length() == 0) {
                        s += channel.getId();
                    } else {
                        s += "," + channel.getId();
                    }
                }

            }
        }
        return s;
    }

    /*EVENT HANDLER_METHODS ================================================*/
    @SuppressWarnings("unchecked")
    @Override
    public void handleEvent(Object object) {
        super.handleEvent(object);
        if (object instanceof DataEvent){
            DataEvent evt = (DataEvent) object;
            // The menu travels in getData and the left-menu id in getData2. leftId is set first,
            // so loadDataToview stamps the new value on each channel.
            if(evt != null && evt.getType() == DataEvent.Type.LOAD_LIST_CHANNEL){
                Menu clip = (Menu)evt.getData();
                leftId =  (Integer) evt.getData2();
                if(clip != null){
                    loadData(clip);
                }
            }
        }

        if(object instanceof  NotifyEvent){
            NotifyEvent evt = (NotifyEvent) object;
            if(evt.getType() == NotifyEvent.Type.CHANNEL_LIST_ENABLE_CENTER_LOCK){
                enableCenterLock = true;
                setUpCenterLock();
            }
            if(evt.getType() == NotifyEvent.Type.CHANNEL_LIST_DISABLE_CENTER_LOCK){
                enableCenterLock = false;
                disableCenterLock();
            }
            // After 500 ms, focuses whichever row is first visible; the null check covers the view
            // having been unbound in the meantime.
            if(evt.getType() == NotifyEvent.Type.RELATE_NEED_FOCUS){
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mRecycler == null) {
                            return;
                        }
                        LinearLayoutManager mLayoutManager =
                                (LinearLayoutManager) mRecycler.getRecyclerView().getLayoutManager();
                        int pos = mLayoutManager.findFirstVisibleItemPosition();
                        UiUtil.focusToPosition(mRecycler, pos);
                    }
                }, 500);
            }
        }
    }

    /**
     * Pads the list top and bottom so the first and last rows can reach the screen's vertical
     * middle, and attaches CenterLockListener with that centre. For example, a 1080 px display
     * gives centre 540, and with 300 px rows SPACE is 540 - 150 = 390.
     */
    private void setUpCenterLock() {
        final int ITEM_HEIGHT = (int) getResources().getDimension(R.dimen.wide_large_image_card_height);
        int center = getActivity().getWindowManager().getDefaultDisplay().getHeight() / 2;
        final int SPACE = center - ITEM_HEIGHT / 2;
        mRecycler.getRecyclerView().setPadding(0, SPACE, 0, SPACE);
        mRecycler.getRecyclerView().setOnScrollListener(new CenterLockListener(center));
    }

    /**
     * Removes the padding and the scroll listener that setUpCenterLock added.
     */
    private void disableCenterLock() {
        mRecycler.getRecyclerView().setPadding(0, 0, 0, 0);
        mRecycler.getRecyclerView().setOnScrollListener(null);
    }

    /**
     * Adds 5 px above every row.
     */
    class TvPaddingTopItemDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            outRect.top = 5;
        }
    }
    /**
     * loadData sets this before it shows any list; loadDataToview runs the current-channel
     * auto-focus only while it is true.
     */
    private boolean isAllChannel = true;
    /*UTILS_METHODS ================================================*/
    private int leftId;
    /**
     * Returns the index of the first channel with the current channel's id, or 0 when either
     * argument is null or nothing matches, so a missing channel falls back to the top.
     */
    private int getCurrentPos(List<Channel> channelList, Channel currentChannel){
        if(currentChannel == null || channelList == null) {
            return 0;
        } else {
            for (int i = 0; i < channelList.size(); i++) {
                if(currentChannel.getId() == channelList.get(i).getId()){
                    return i;
                }
            }
            return 0;
        }
    }
}
