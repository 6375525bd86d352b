/*
 * Loads the live-TV menus and shows them as a vertical quick-select list headed by two built-in
 * entries for all channels and favourite channels. initView calls loadData, which picks its
 * request from a stored preference and passes a non-empty result to loadDataToview to filter,
 * number and bind. Centre lock follows enableCenterLock through notify events and a global layout
 * listener, using the same padding sums as ChannelListFragment. A LOAD_QUICK_CHANNEL event can set
 * the MemoryShared all-channel auto-focus flag that ChannelListFragment consumes.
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
import com.mimenix.cliptv.cards.models.Card;
import com.mimenix.cliptv.event.DataEvent;
import com.mimenix.cliptv.event.NotifyEvent;
import com.mimenix.cliptv.model.Menu;
import com.mimenix.cliptv.model.Type;
import com.mimenix.cliptv.shared.MemoryShared;
import com.mimenix.cliptv.util.UiUtil;
import com.mimenix.cliptv.widget.CenterLockListener;
import com.vn.mimenix.adapter.multipleviewtype.IViewBinder;
import com.vn.mimenix.adapter.multipleviewtype.VegaBindAdapter;
import com.vn.mimenix.base.model.VegaObject;
import com.vn.mimenix.base.util.SharedPrefsUtils;
import com.vn.mimenix.net.RequestLoader;
import com.vn.mimenix.widget.RecyclerViewWrapper;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class LeftChannelMenuFragment extends BaseFragment {

    /*FIELDS ================================================*/
    @Bind(R.id.list)
    RecyclerViewWrapper mRecycler;
    @Bind(R.id.center_indicator)
    TextView mCenterIndicator;

    private VegaBindAdapter mAdapter;

    /**
     * The layout listener checks this on each layout pass and reapplies centring padding while it
     * is true.
     */
    private boolean enableCenterLock = false;

    /*METHODS ================================================*/
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_top_channel_menu;
    }


    @Override
    protected void initView(Bundle savedInstanceState) {
        mRecycler.addItemDecoration(new TvPaddingTopItemDecoration());
        mAdapter = new VegaBindAdapter();
        mRecycler.getRecyclerView().setHorizontalScrollBarEnabled(false);
        mRecycler.getRecyclerView().setVerticalScrollBarEnabled(false);
        mRecycler.getRecyclerView().setScrollBarSize(0);
        loadData();
    }

    /**
     * Marks every menu for quick-select display but keeps only LIVE_CHANNEL ones, then puts the
     * all-channel entry first and the favourite entry second. For example, A (live), B (other), C
     * (live) becomes all, favourite, A, C, with positions 0 to 3 and size 4.
     */
    private void loadDataToview(List<Menu> channelList){
        int i = 0;
        List<Menu> channels = new ArrayList<>();
        for (Menu clip : channelList) {
            clip.setdType(Menu.DisplayType.QUICK_SELECT);
            if(clip.getType() == Type.LIVE_CHANNEL) {
                i++;
                channels.add(clip);
            }
        }
        Menu allChannel = new Menu();
        allChannel.setType(Type.LIVE_CHANNEL);
        allChannel.setTitle("Tất cả");
        allChannel.setMenuType(Menu.MenuType.ALL_CHANNEL);

        Menu favChannel = new Menu();
        favChannel.setMenuType(Menu.MenuType.FAVOURITE_CHANNEL);
        favChannel.setType(Type.LIVE_CHANNEL);
        favChannel.setTitle("Kênh yêu thích");

        // Favourite is inserted at 0 first, then all-channel at 0, which leaves all-channel first.
        channels.add(0, favChannel);
        channels.add(0, allChannel);
        int pos = 0;
        for (Menu menu: channels) {
            menu.setPosition(pos++);
            menu.setSize(channels.size());
        }
        if(mAdapter != null) {
            mAdapter.clear();
        }
        mAdapter.addAllDataObject((List<IViewBinder>) (List) channels);
        mRecycler.setAdapter(mAdapter);
        final int ITEM_HEIGHT = (int) getResources().getDimension(R.dimen.quick_select_menu_item_height);
        // Each call adds a new listener. It only ever applies centring and never removes it.
        mCenterIndicator.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if(mCenterIndicator != null && enableCenterLock){
                    setUpCenterLock();
                }
            }
        });
        // The flag stays true while disableCenterLock below clears the padding, so the layout
        // listener restores centring on the next layout pass. The 300 ms delay gives the new
        // adapter time to lay out before the first visible row is focused.
        enableCenterLock = true;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(isAdded()){
                    LinearLayoutManager mLayoutManager =
                            (LinearLayoutManager) mRecycler.getRecyclerView().getLayoutManager();
                    int pos = mLayoutManager.findFirstVisibleItemPosition();
                    UiUtil.focusToPosition(mRecycler, pos);
                }
            }
        },300);
        disableCenterLock();
    }

    /**
     * Runs only once MemoryShared holds the main menu card row, which getLiveMenuId reads.
     * LIVE_TV_SETTING defaults to 1, which selects the by-provider menu; any other value requests
     * the sub-menus of the live card's id.
     */
    private void loadData() {
        if (MemoryShared.getDefault().getMainMenuCardRow() != null) {
            int currentDisplay = SharedPrefsUtils.getIntegerPreference(getActivity(), "LIVE_TV_SETTING", 1);

            Observable<VegaObject<List<Menu>>> apiMenu = api.menuSub(getLiveMenuId());
            if (currentDisplay == 1) {
                apiMenu = api.liveTvMenuByProvider();
            }
            new RequestLoader.Builder()
                    .api(apiMenu)
                    .callback(new RequestLoader.CallBack<VegaObject<List<Menu>>>() {
                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onError(Throwable t) {
                            // isAdded guards getString and the toast against a detached fragment.
                            if (isAdded()) {
                                showToastMessage(getString(R.string.api_error));
                            }
                        }

                        @Override
                        public void onFinish(VegaObject<List<Menu>> result) {
                            if (null != result) {
                                List<Menu> cardRowList = result.getData();
                                // A null or empty result leaves the current list unchanged.
                                if (cardRowList != null && cardRowList.size() > 0) {
                                    loadDataToview(cardRowList);
                                }
                            }
                        }
                    })
                    .container(this)
                    .build();
        }
    }

    /*EVENT HANDLER_METHODS ================================================*/
    @Override
    public void handleEvent(Object object) {
        super.handleEvent(object);
        if(object instanceof com.mimenix.cliptv.event.DataEvent){
            DataEvent evt = (DataEvent) object;
            // ALL_CHANNEL_DISPLAY_MODE defaults to 0, so LOAD_QUICK_CHANNEL is ignored unless that
            // setting was stored as 1.
            int displayMode = SharedPrefsUtils.getIntegerPreference(getActivity(), "ALL_CHANNEL_DISPLAY_MODE", 0);
            if(displayMode == 1) {
                if (evt != null && evt.getType() == DataEvent.Type.LOAD_QUICK_CHANNEL) {
                    // ChannelListFragment reads this flag when it next shows the all-channel list,
                    // scrolls to the current channel, and then clears it.
                    MemoryShared.getDefault().setAllChannelAutoFocus(true);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if(isAdded()){
                                LinearLayoutManager mLayoutManager =
                                        (LinearLayoutManager) mRecycler.getRecyclerView().getLayoutManager();
                                int pos = mLayoutManager.findFirstVisibleItemPosition();
                                UiUtil.focusToPosition(mRecycler, pos);
                            }
                        }
                    }, 300);
                }
            }
        }
        if(object instanceof  NotifyEvent){
            NotifyEvent evt = (NotifyEvent) object;
            if(evt.getType() == NotifyEvent.Type.QUICK_MENU_ENABLE_CENTER_LOCK){
                enableCenterLock = true;
                setUpCenterLock();
            }
            if(evt.getType() == NotifyEvent.Type.QUICK_MENU_DISABLE_CENTER_LOCK){
                enableCenterLock = false;
                disableCenterLock();
            }
            // After 300 ms, scrolls back to position 0, the all-channel entry.
            if(evt.getType() == NotifyEvent.Type.TOP_MENU_NEED_FOCUS){
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(isAdded()){
                            mRecycler.getRecyclerView().getLayoutManager().scrollToPosition(0);
                        }
                    }
                },300);
            }
        }
    }

    /**
     * Returns the id of the first card whose payload is a LIVE_CHANNEL menu, or 0 when the card
     * row is missing or no card matches.
     */
    private int getLiveMenuId() {
        if (MemoryShared.getDefault().getMainMenuCardRow() != null) {
            for (Card card : MemoryShared.getDefault().getMainMenuCardRow().getCards()) {
                if (card.getPayLoad() != null) {
                    Menu menu = (Menu) card.getPayLoad();
                    if (menu.getType() == Type.LIVE_CHANNEL) {
                        return card.getId();
                    }
                }
            }
            return 0;

        }
        return 0;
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
     * Uses the same centring sums as ChannelListFragment, but with the quick-select row height.
     * For example, a 720 px display gives centre 360, and 80 px rows give SPACE 360 - 40 = 320.
     */
    private void setUpCenterLock() {
        final int ITEM_HEIGHT = (int) getResources().getDimension(R.dimen.quick_select_menu_item_height);
        int center = getActivity().getWindowManager().getDefaultDisplay().getHeight() / 2;
        final int SPACE = center - ITEM_HEIGHT / 2;
        mRecycler.getRecyclerView().setPadding(0, SPACE, 0, SPACE);
        mRecycler.getRecyclerView().setOnScrollListener(new CenterLockListener(center));
    }

    /**
     * Removes the padding and the scroll listener but leaves enableCenterLock as it is.
     */
    private void disableCenterLock() {
        mRecycler.getRecyclerView().setPadding(0, 0, 0, 0);
        mRecycler.getRecyclerView().setOnScrollListener(null);
    }
}
