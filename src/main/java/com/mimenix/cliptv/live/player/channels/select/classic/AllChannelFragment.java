/*
 * Shows every live channel in a scrolling list, with each channel's favourite flag filled in.
 * loadData chains two requests. The channel list is stored in channelList as it arrives, then its
 * ids are sent as JSON to the favourite request. onFinish copies each returned favourite flag onto
 * the matching channel, caches the list in MemoryShared and fills the adapter. handleEvent answers
 * a focus event by showing its text as the label and scrolling to the channel with that control
 * key code. It answers a refresh event by running loadData again.
 */
package com.mimenix.cliptv.live.player.channels.select.classic;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.Bind;

import com.google.gson.Gson;
import com.mimenix.cliptv.BaseFragment;
import com.mimenix.cliptv.R;
import com.mimenix.cliptv.event.FocusEvent;
import com.mimenix.cliptv.event.NotifyEvent;
import com.mimenix.cliptv.model.Channel;
import com.mimenix.cliptv.model.Stub;
import com.mimenix.cliptv.model.Suggest;
import com.mimenix.cliptv.model.Type;
import com.mimenix.cliptv.shared.MemoryShared;
import com.mimenix.cliptv.util.UiUtil;
import com.mimenix.cliptv.widget.LeftPaddingDecoration;
import com.vn.mimenix.adapter.multipleviewtype.IViewBinder;
import com.vn.mimenix.adapter.multipleviewtype.VegaBindAdapter;
import com.vn.mimenix.base.model.VegaObject;
import com.vn.mimenix.net.RequestLoader;
import com.vn.mimenix.widget.RecyclerViewWrapper;

import java.util.ArrayList;
import java.util.List;

public class AllChannelFragment extends BaseFragment {
    @Bind(R.id.channel_label)
    TextView txtLabel;
    @Bind(R.id.list)
    RecyclerViewWrapper mRecycler;
    private List<Channel> channelList;
    private VegaBindAdapter mAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tv_all_channel;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mRecycler.addItemDecoration(new LeftPaddingDecoration());
        mRecycler.getRecyclerView().setScrollBarSize(0);
        mRecycler.getRecyclerView().setHorizontalScrollBarEnabled(false);
        mRecycler.getRecyclerView().setVerticalScrollBarEnabled(false);
        loadData();
    }

    /**
     * Tags every channel with the all-channel display type, then passes the list through a raw
     * cast as adapter items. The first call creates the adapter and attaches it, and later calls
     * clear and refill that same adapter, so a refresh never replaces it.
     */
    private void loadDataToview(List<Channel> channelList) {
        for (Channel channel : channelList) {
            channel.setDisPlayType(Channel.DisplayType.ALL_CHANNEL_ITEM);
        }

        if (mAdapter == null) {
            mAdapter = new VegaBindAdapter();
            mAdapter.addAllDataObject((List<IViewBinder>) (List) channelList);
            mRecycler.setAdapter(mAdapter);
        } else {
            mAdapter.clear();
            mAdapter.addAllDataObject((List<IViewBinder>) (List) channelList);
        }
    }

    /**
     * For channels with ids 5 and 9 this yields a JSON array of two LIVE_CHANNEL stubs; a null or
     * empty list yields "[]".
     */
    private String getParams(List<Channel> result) {
        ArrayList<Stub> stubs = new ArrayList<>();
        if (result != null && result.size() > 0) {
            for (Channel mChannel : result) {
                stubs.add(new Stub(mChannel.getId(), Type.LIVE_CHANNEL));
            }
        }
        return new Gson().toJson(stubs);
    }

    /**
     * Searches in order, so the first suggestion with the same id decides the flag, and a channel
     * with no matching suggestion gets 0.
     */
    private int getFavorite(int id, List<Suggest> suggests) {
        for (Suggest suggest : suggests) {
            if (suggest.getId() == id) {
                return suggest.getIs_favorited();
            }
        }
        return 0;
    }

    private void loadData() {
        // doOnNext runs before flatMap, so channelList already holds the channels when the
        // favourite request and this callback run.
        new RequestLoader.Builder()
                .api(api.tvAllChannel()
                        .doOnNext(result ->
                                channelList = result.getData())
                        .flatMap(result ->
                                api.getFavourite(getParams(result.getData()))))
                .callback(new RequestLoader.CallBack<VegaObject<List<Suggest>>>() {
                    public void onStart() {

                    }

                    // The error may come from either request. If the channel list arrived but the
                    // favourite call failed, channelList is already set yet nothing is shown.
                    public void onError(Throwable t) {
                        showToastMessage(getString(R.string.api_error));
                        hideLoading();
                    }

                    public void onFinish(VegaObject<List<Suggest>> result) {
                        hideLoading();
                        if (result != null) {
                            final List<Suggest> suggests = result.getData();
                            if (channelList != null && suggests != null && suggests.size() > 0 && channelList.size() > 0) {
                                for (int i = 0; i < channelList.size(); i++) {
                                    Channel channel = channelList.get(i);
                                    channel.setIs_favorite(getFavorite(channel.getId(),suggests));
                                }
                                MemoryShared.getDefault().setAllChannel(channelList);
                                loadDataToview(channelList);
                            } else if (channelList != null && channelList.size() > 0) {
                                MemoryShared.getDefault().setAllChannel(channelList);
                                loadDataToview(channelList);
                            }
                        }
                    }
                })
                .container(this)
                .build();
    }

    @Override
    public void handleEvent(Object mData) {
        super.handleEvent(mData);
        if (mData instanceof FocusEvent) {
            FocusEvent<String> event = (FocusEvent) mData;
            if (event.getType() == FocusEvent.Type.TV_ALL_CHANNEL_NEED_FOCUS) {
                if (event.getData() != null) {
                    txtLabel.setText((String) event.getData());
                }
                // The event text is the channel's control key code. A code that matches no
                // channel, including null, scrolls to position 0.
                UiUtil.scrollAndFocusToPosition(mRecycler, getCurrentPosChannel((String) event.getData()));
            }
        }
        if (mData instanceof NotifyEvent) {
            NotifyEvent event = (NotifyEvent) mData;
            if (event.getType() == NotifyEvent.Type.REFRESH_ALL_CHANNEL) {
                loadData();
            }
        }
    }

    /**
     * Returns the index of the first channel whose control key code equals the given one, so codes
     * "1", "2", "3" with "3" give 2. An empty or unloaded list, or a code with no match, gives 0.
     */
    private int getCurrentPosChannel(String numberKeyCode) {
        if (channelList != null && channelList.size() != 0) {
            int index = 0;
            for (Channel channel : channelList) {
                if (channel.getControl_key_code().equals(numberKeyCode)) {
                    return index;
                }
                index++;
            }
            return 0;
        } else {
            return 0;
        }
    }
}
