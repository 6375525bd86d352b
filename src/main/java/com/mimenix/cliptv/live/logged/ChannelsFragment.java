/*
 * Shows the channel list of the logged TV screen. initView installs decoration and scrollbar
 * settings and fetches the channels. Each channel gets a display type, its position, the list size
 * and a selected flag. A channel counts as current when its id matches CHANNEL_ID in the host
 * activity's intent; otherwise index 0 is current. The list is put into a new adapter and scrolled
 * to the current channel 100 ms later. A layout listener pads the list so items centre on the
 * indicator, but only while enableCenterLock is true. That flag is set by an ENABLE_CENTER_LOCK
 * event and cleared at the end of each load.
 */
package com.mimenix.cliptv.live.logged;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import butterknife.Bind;

import com.mimenix.cliptv.BaseFragment;
import com.mimenix.cliptv.R;
import com.mimenix.cliptv.event.NotifyEvent;
import com.mimenix.cliptv.model.Channel;
import com.mimenix.cliptv.widget.CenterLockListener;
import com.mimenix.cliptv.widget.TvLoggedPaddingItemDecoration;
import com.vn.mimenix.adapter.multipleviewtype.IViewBinder;
import com.vn.mimenix.adapter.multipleviewtype.VegaBindAdapter;
import com.vn.mimenix.base.model.VegaObject;
import com.vn.mimenix.net.RequestLoader;
import com.vn.mimenix.widget.RecyclerViewWrapper;

import java.util.List;

public class ChannelsFragment extends BaseFragment {

    @Bind(R.id.list)
    RecyclerViewWrapper mRecycler;
    @Bind(R.id.center_indicator)
    TextView mCenterIndicator;
    private VegaBindAdapter mAdapter;
    /**
     * The layout listener only acts while this is true; it is set by ENABLE_CENTER_LOCK and reset
     * at the end of every load.
     */
    private boolean enableCenterLock = false;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tv_logged_channels;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mAdapter = new VegaBindAdapter();
        mRecycler.addItemDecoration(new TvLoggedPaddingItemDecoration());
        mRecycler.getRecyclerView().setVerticalScrollbarPosition(View.SCROLLBAR_POSITION_LEFT);
        loadData();
    }

    private void loadDataToview(final List<Channel> channelList) {
        int i = 0;
        for (Channel channel : channelList) {
            channel.setDisPlayType(Channel.DisplayType.LOGGED_CHANNEL);
            channel.setPosition(i);
            channel.setSize(channelList.size());
            // Example: with channel ids [5, 9, 12] and CHANNEL_ID 9, index 1 is selected and the
            // other two are not. The position is recomputed on each pass but gives the same index
            // every time.
            if (i == getCurrentChannelPos(channelList)) {
                channel.setSelected(true);
            } else {
                channel.setSelected(false);
            }
            i++;
        }
        mAdapter.clear();

        // The old adapter is emptied and a new one is built, so each load fully replaces the
        // list's contents.
        mAdapter = new VegaBindAdapter();
        mAdapter.addAllDataObject((List<IViewBinder>) (List<?>) channelList);

        mRecycler.setAdapter(mAdapter);

        // The scroll runs 100 ms after the adapter is set; isAdded() skips it if the fragment has
        // left its activity in the meantime.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isAdded()) {
                    mRecycler.getRecyclerView().getLayoutManager().scrollToPosition(getCurrentChannelPos(channelList));
                }
            }
        }, 100);

        // This dimension is used as the extent of one item along the list when the centring
        // padding is computed.
        final int itemWidth = (int)getResources().getDimension(R.dimen.logo_channel_height);
        mCenterIndicator.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (mCenterIndicator != null && enableCenterLock) {
                    // Example: indicator top 300 and bottom 400 give centre 350. With itemWidth
                    // 100 the padding is 300, so the first and last items can sit across 300–400,
                    // centred on the indicator.
                    int center = (mCenterIndicator.getTop() + mCenterIndicator.getBottom()) / 2;
                    int padding = center - itemWidth / 2;
                    // The same padding is applied at top and bottom, so both ends of the list can
                    // reach the centre line.
                    mRecycler.getRecyclerView().setPadding(0, padding, 0, padding);
                    mRecycler.getRecyclerView().setOnScrollListener(new CenterLockListener(center));
                }
            }
        });
        // Layout callbacks run after this method returns, so after this reset the centring applies
        // only if ENABLE_CENTER_LOCK arrives after the load.
        enableCenterLock = false;

    }

    /**
     * Returns 0 for a null list, for missing intent extras, or when no id matches. Bundle.getInt
     * also yields 0 when CHANNEL_ID is absent.
     */
    private int getCurrentChannelPos(List<Channel> channelList) {
        if (channelList == null) {
            return 0;
        }
        if (getActivity() != null && getActivity().getIntent().getExtras() != null) {
            int channelId = getActivity().getIntent().getExtras().getInt("CHANNEL_ID");
            for (int i = 0; i < channelList.size(); i++) {
                Channel channel = channelList.get(i);
                if (channel.getId() == channelId) {
                    return i;
                }
            }
        }
        return 0;
    }

    private void loadData() {
        new RequestLoader.Builder().api(api.tvLoggedChannels(300, 0))
                                   .callback(new RequestLoader.CallBack<VegaObject<List<Channel>>>() {
                                       @Override
                                       public void onStart() {
                                       }

                                       @Override
                                       public void onError(Throwable e) {
                                           // On error only a toast is shown; any list already on
                                           // screen stays.
                                           showToastMessage(getString(R.string.api_error));
                                       }

                                       @Override
                                       public void onFinish(VegaObject<List<Channel>> listVegaObject) {
                                           if (listVegaObject != null) {
                                               List<Channel> cardRowList = listVegaObject.getData();
                                               // An empty or missing list leaves the previous
                                               // contents untouched.
                                               if (cardRowList != null && cardRowList.size() > 0) {
                                                   loadDataToview(cardRowList);
                                               }
                                           }
                                       }

                                   }).container(this).build();
    }

    @Override
    public void handleEvent(Object evt) {
        // The base class sees every event first; this fragment only adds the centre-lock flag.
        super.handleEvent(evt);
        if (evt instanceof NotifyEvent) {
            NotifyEvent event = (NotifyEvent) evt;
            if (event.getType() == NotifyEvent.Type.ENABLE_CENTER_LOCK) {
                enableCenterLock = true;
            }
        }
    }
}
