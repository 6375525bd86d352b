/*
 * Builds the live TV browse screen, with a header column of menu entries and a content page for
 * the selected entry. On create it reads a Card from the activity intent, sets up the header
 * presenters and transition listener, and starts the menu request. The request's result gets fixed
 * entries added at both ends before each item becomes a PageRow. Choosing a header makes the
 * registered factory build the page fragment and record the item as currentItem. The transition
 * listener reads currentItem to send MenuEvents. A settings click event reloads the menu, and Back
 * either leaves for HomeActivity or reopens the headers.
 */
package com.mimenix.cliptv.live;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import androidx.leanback.app.BackgroundManager;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.PageRow;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.PresenterSelector;
import androidx.leanback.widget.Row;

import com.mimenix.cliptv.BaseBrowseFragment;
import com.mimenix.cliptv.R;
import com.mimenix.cliptv.cards.models.Card;
import com.mimenix.cliptv.cards.models.MenuHeaderItem;
import com.mimenix.cliptv.cards.presenters.MenuRowHeaderDividerPresenter;
import com.mimenix.cliptv.cards.presenters.MenuRowHeaderPresenter;
import com.mimenix.cliptv.event.ChangeBackGroundEvent;
import com.mimenix.cliptv.event.ClickEvent;
import com.mimenix.cliptv.event.KeyEvent;
import com.mimenix.cliptv.event.MenuEvent;
import com.mimenix.cliptv.home.HomeActivity;
import com.mimenix.cliptv.model.mapper.MenuModelHeaderMapper;
import com.vn.mimenix.base.util.SharedPrefsUtils;
import com.vn.mimenix.net.RequestLoader;

import java.util.List;

import rx.Observable;

public class LiveTvFragment extends BaseBrowseFragment {
    private ArrayObjectAdapter mRowsAdapter;
    /**
     * Card taken from the intent extras; while it is null, loadMenu returns at once and no rows
     * are ever built.
     */
    private Card card;
    /**
     * Display mode read from the "LIVE_TV_SETTING" preference on every loadMenu call; 1 selects
     * the provider-grouped menu.
     */
    private int currentDisplay;
    private BackgroundManager mBackgroundManager;
    /**
     * Header item of the page most recently built by the factory; it stays null until the first
     * page is created, and the transition listener sends no MenuEvent while it is null.
     */
    private MenuHeaderItem currentItem;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Each link of the intent chain is checked, so a missing intent or missing extras leaves
        // card null instead of throwing.
        if (getActivity() != null && getActivity().getIntent() != null && getActivity().getIntent().getExtras() != null) {
            card = (Card) getActivity().getIntent().getExtras().getSerializable("BUNDER_CARD");
        }
        setupUi();
        loadData();
        mBackgroundManager = BackgroundManager.getInstance(getActivity());

        mBackgroundManager.attach(getActivity().getWindow());
        // The factory keeps the BackgroundManager, so that manager must be obtained and attached
        // before this registration.
        getMainFragmentRegistry().registerFragment(PageRow.class, new LiveTvFragment.PageRowFragmentFactory(mBackgroundManager));
    }

    private void setupUi() {
        setHeadersState(HEADERS_ENABLED);
        setHeadersTransitionOnBackEnabled(false);
        // Every row is cast to PageRow and its header to MenuHeaderItem, so any other row or
        // header type in mRowsAdapter would throw ClassCastException. DIVIDER items get the
        // divider presenter and all other types get the normal header presenter.
        setHeaderPresenterSelector(new PresenterSelector() {
            @Override
            public Presenter getPresenter(Object row) {
                final PageRow pagRow = (PageRow) row;
                MenuHeaderItem menuHeaderItem = (MenuHeaderItem) pagRow.getHeaderItem();
                if (menuHeaderItem.getType() == MenuHeaderItem.Type.DIVIDER) {
                    return new MenuRowHeaderDividerPresenter();
                } else {
                    return new MenuRowHeaderPresenter();
                }
            }
        });
        setBrowseTransitionListener(new BrowseTransitionListener() {
            @Override
            public void onHeadersTransitionStart(boolean withHeaders) {
            }

            @Override
            public void onHeadersTransitionStop(boolean withHeaders) {
                // The MenuEvent's boolean matches whether headers are now shown: false after they
                // hide and true after they reappear. changeHeaderStatus runs in both cases, even
                // when no item is recorded yet.
                if (!withHeaders && currentItem != null) {
                    sendEvent(new MenuEvent(currentItem.getName(), false, MenuEvent.Type.TV));
                } else if (currentItem != null) {
                    sendEvent(new MenuEvent(currentItem.getName(), true, MenuEvent.Type.TV));
                }
                changeHeaderStatus(withHeaders);
            }
        });
    }

    private void loadData() {
        // The argument is ListRowPresenter's focus zoom factor.
        mRowsAdapter = new ArrayObjectAdapter(new ListRowPresenter(0));
        setAdapter(mRowsAdapter);
        mRowsAdapter.notifyArrayItemRangeChanged(0, 0);
        loadMenu();
    }

    private void createRows(List<MenuHeaderItem> cardRowList) {
        // Clearing first lets repeated loadMenu calls, such as those from a settings click,
        // replace the rows instead of appending to them.
        if (mRowsAdapter.size() > 0) {
            mRowsAdapter.clear();
        }
        int i = 0;
        for (MenuHeaderItem item : cardRowList) {
            // Positions are assigned after the fixed entries are inserted, so they count them.
            // With two server items the order is hot event 0, favourite 1, hot channel 2, server
            // items 3 and 4, divider 5 and setting 6.
            item.setPosition(i);
            i++;
            PageRow pageRow = new PageRow(item);
            mRowsAdapter.add(pageRow);
        }
    }

    private void loadMenu() {
        if (card == null) return;
        // The default is 1 here, so with nothing stored the provider-grouped menu is requested.
        currentDisplay = SharedPrefsUtils.getIntegerPreference(getActivity(), "LIVE_TV_SETTING",1);
        // The card-based request is built first and is then replaced in mode 1; only the final
        // observable is handed to the loader.
        Observable<List<MenuHeaderItem>> menuSub = api.menuSub(card.getId()).map(new MenuModelHeaderMapper()::transform);
        // Display mode 1 groups the menu by provider
        if (currentDisplay == 1) {
            menuSub = api.liveTvMenuByProvider().map(new MenuModelHeaderMapper()::transform);
        }
        new RequestLoader.Builder<List<MenuHeaderItem>>()
                .api(menuSub)
                .callback(new RequestLoader.CallBack<List<MenuHeaderItem>>() {
                    @Override
                    public void onStart() {
                        showLoading();
                    }

                    @Override
                    public void onError(Throwable error) {
                        showToastMessage(getString(R.string.api_error));
                        hideLoading();
                    }

                    @Override
                    public void onFinish(List<MenuHeaderItem> cardRowList) {
                        hideLoading();
                        // A null result leaves the existing rows as they are and skips the
                        // entrance transition.
                        if (cardRowList != null) {
                            MenuHeaderItem hotChannel = new MenuHeaderItem(getResources().getString(R.string.tv_hot_channel));
                            hotChannel.setType(MenuHeaderItem.Type.HOT_CHANNEL);
                            hotChannel.setHardAdded(true);
                            // Each add(0, …) pushes the earlier entries down one slot, so the
                            // final top order is hot event, favourite, then hot channel, the
                            // reverse of the code order. Only these three entries are flagged as
                            // hard-added.
                            cardRowList.add(0, hotChannel);

                            MenuHeaderItem favChannel = new MenuHeaderItem(getResources().getString(R.string.tv_fav_channel));
                            favChannel.setType(MenuHeaderItem.Type.FAVOURITE_CHANNEL);
                            favChannel.setHardAdded(true);
                            cardRowList.add(0, favChannel);

                            MenuHeaderItem hotEvent = new MenuHeaderItem(getResources().getString(R.string.tv_hot_event));
                            hotEvent.setType(MenuHeaderItem.Type.EVENT);
                            hotEvent.setHardAdded(true);
                            cardRowList.add(0, hotEvent);

                            // The divider has an empty name; the header selector gives it the
                            // divider presenter, and it sits between the server items and the
                            // settings entry.
                            MenuHeaderItem line = new MenuHeaderItem("");
                            line.setType(MenuHeaderItem.Type.DIVIDER);
                            cardRowList.add(line);

                            MenuHeaderItem settingItem = new MenuHeaderItem(getResources().getString(R.string.tv_setting));
                            settingItem.setType(MenuHeaderItem.Type.SETTING);
                            cardRowList.add(settingItem);

                            createRows(cardRowList);
                            // The entrance transition starts only once the rows exist.
                            startEntranceTransition();
                        }
                    }
                })
                .container(this)
                .build();

    }

    @Override
    public void handleEvent(Object event) {
        super.handleEvent(event);
        if (event instanceof ClickEvent) {
            ClickEvent evt = (ClickEvent) event;
            // SettingFragment and SettingGridFragment send this event after storing a new mode,
            // and the reload then reads that stored value.
            if (evt.getType() == ClickEvent.Type.TV_SETTING_CLICK) {
                loadMenu();
            }
        }
        if (event instanceof KeyEvent) {
            KeyEvent evt = (KeyEvent) event;
            if (evt.getKeyCode() == android.view.KeyEvent.KEYCODE_BACK) {
                // While the headers are showing, Back returns to HomeActivity and closes this
                // activity. While a page has focus, Back reopens the header menu instead.
                if (headShow) {
                    startActivity(new Intent(getActivity(), HomeActivity.class));
                    getActivity().finish();
                } else {
                    openMenu();
                }
            }

        }
    }

    /**
     * Builds the content fragment for a chosen PageRow and records that row's item in the outer
     * fragment's currentItem.
     */
    private class PageRowFragmentFactory extends FragmentFactory {
        private final BackgroundManager mBackgroundManager;

        PageRowFragmentFactory(BackgroundManager backgroundManager) {
            this.mBackgroundManager = backgroundManager;
        }

        @Override
        public Fragment createFragment(Object rowObj) {
            Row row = (Row) rowObj;

            // Clears any background left by the previous page before a new page is built.
            mBackgroundManager.setDrawable(null);

            MenuHeaderItem item = (MenuHeaderItem) row.getHeaderItem();
            currentItem = item;
            Fragment fragment;
            // LIVE_CHANNEL and every type without its own branch get a ChannelsFragment.
            if (item.getType() == MenuHeaderItem.Type.LIVE_CHANNEL) {
                fragment = new ChannelsFragment();
            } else if (item.getType() == MenuHeaderItem.Type.EVENT) {
                fragment = new EventsFragment();
            } else if (item.getType() == MenuHeaderItem.Type.SETTING) {
                fragment = new SettingGridFragment();
            } else if (item.getType() == MenuHeaderItem.Type.HOT_CHANNEL) {
                fragment = new HotChannelsFragment();
            } else if (item.getType() == MenuHeaderItem.Type.FAVOURITE_CHANNEL) {
                fragment = new FavouriteChannelsFragment();
            } else {
                fragment = new ChannelsFragment();
            }
            Bundle bundle = new Bundle();
            // The item goes under the same "BUNDER_CARD" key that SettingGridFragment reads back
            // for analytics.
            bundle.putSerializable("BUNDER_CARD", item);
            fragment.setArguments(bundle);
            // A background change is requested only when the item has a non-empty cover; otherwise
            // the background stays cleared.
            if (item.getCover() != null && item.getCover().length() > 0) {
                sendEvent(new ChangeBackGroundEvent(ChangeBackGroundEvent.Type.UPDATE_MENU_COVER, item));
            }
            return fragment;
        }
    }
}
