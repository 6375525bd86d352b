/*
 * Builds a browse screen whose header column lists application submenus, each backed by a
 * per-category grid fragment. The starting card and a game flag come from the activity's intent.
 * The submenu list is fetched only when that card exists, and each returned item becomes a
 * PageRow. When a row is chosen, the registered factory creates an
 * ApplicationListByCategoryFragment for that item, records it as currentItem and may ask for a
 * cover background. Header transitions and the back key use currentItem and the header state to
 * send menu events, open the menu or return home.
 */
package com.mimenix.cliptv.otherapps;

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
import com.mimenix.cliptv.cards.presenters.MenuRowHeaderPresenter;
import com.mimenix.cliptv.data.remote.AppEndPoints;
import com.mimenix.cliptv.event.ChangeBackGroundEvent;
import com.mimenix.cliptv.event.KeyEvent;
import com.mimenix.cliptv.event.MenuEvent;
import com.mimenix.cliptv.home.HomeActivity;
import com.mimenix.cliptv.model.Menu;
import com.mimenix.cliptv.model.mapper.MenuModelHeaderMapper;
import com.vn.mimenix.base.model.VegaObject;
import com.vn.mimenix.net.ApiService;
import com.vn.mimenix.net.RequestLoader;

import java.util.List;

import rx.Observable;

public class ApplicationListFragment extends BaseBrowseFragment {

    private Card card;
    private MenuHeaderItem currentItem;

    private BackgroundManager mBackgroundManager;
    private ArrayObjectAdapter mRowsAdapter;
    private boolean isGame = false;

    public ApplicationListFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both extras are optional. Without "BUNDER_CARD", card stays null and loadMenu makes no
        // request, so the screen stays empty. GAME_APPLICATION defaults to false.
        if (getActivity() != null && getActivity().getIntent() != null &&
                getActivity().getIntent().getExtras() != null) {
            card = (Card) getActivity().getIntent().getExtras().getSerializable("BUNDER_CARD");
            isGame = getActivity().getIntent().getExtras().getBoolean("GAME_APPLICATION",false);
        }
        setupUi();
        loadData();
        mBackgroundManager = BackgroundManager.getInstance(getActivity());
        mBackgroundManager.attach(getActivity().getWindow());
        // Maps every PageRow to a fragment built by PageRowFragmentFactory; without this
        // registration, selecting a header would have no content fragment to show.
        getMainFragmentRegistry().registerFragment(PageRow.class, new PageRowFragmentFactory
                (mBackgroundManager));
    }

    private void setupUi() {
        setHeadersState(HEADERS_ENABLED);
        setHeadersTransitionOnBackEnabled(true);
        // Every header gets a fresh MenuRowHeaderPresenter, whatever object is passed in.
        setHeaderPresenterSelector(new PresenterSelector() {
            @Override
            public Presenter getPresenter(Object o) {
                return new MenuRowHeaderPresenter();
            }
        });
        setBrowseTransitionListener(new BrowseTransitionListener() {
            @Override
            public void onHeadersTransitionStart(boolean withHeaders) {

            }

            @Override
            public void onHeadersTransitionStop(boolean withHeaders) {
                // Reports whether headers are now shown, labelled with the selected category's
                // name; nothing is sent before a row has been chosen, because currentItem is still
                // null.
                if (!withHeaders && currentItem != null) {
                    sendEvent(new MenuEvent(currentItem.getName(), false, MenuEvent.Type.SHOW));
                } else if (currentItem != null) {
                    sendEvent(new MenuEvent(currentItem.getName(), true, MenuEvent.Type.SHOW));
                }
                changeHeaderStatus(withHeaders);
            }
        });
    }

    private void loadData() {
        mRowsAdapter = new ArrayObjectAdapter(new ListRowPresenter());
        setAdapter(mRowsAdapter);
        mRowsAdapter.notifyArrayItemRangeChanged(0, 0);
        loadMenu();
    }

    /**
     * Stores the row count for the factory to pass on as LIST_SIZE, numbers items by their list
     * order, and in game mode marks the item with id 2 as the default.
     */
    private void createRows(List<MenuHeaderItem> cardRowList) {
        listSize = cardRowList.size();
        int i = 0;
        for (MenuHeaderItem item : cardRowList) {
            item.setPosition(i);
            if (isGame && item.getId()==2) {
                item.setDefault(true);
            }
            PageRow pageRow = new PageRow(item);
            mRowsAdapter.add(pageRow);
            i++;
        }
    }

    private int listSize = 0;

    /**
     * The request itself does not use card; card only decides whether the submenu list is fetched
     * at all.
     */
    private void loadMenu() {
        if (card != null) {
            String baseUrl = "https://apps.example/tvbox/file/";
            ApiService.Builder builder = new ApiService.Builder();
            ApiService apiService = builder.baseUrl(baseUrl).logging(false).build();
            AppEndPoints appApi = apiService.create(AppEndPoints.class);
            RequestLoader.Builder loaderBuilder = new RequestLoader.Builder();
            Observable<VegaObject<List<Menu>>> observable = appApi.appMenuSub();
            MenuModelHeaderMapper mapper = new MenuModelHeaderMapper();
            Observable<List<MenuHeaderItem>> menuItems = observable.map(vegaObject -> mapper.transform(vegaObject));
            loaderBuilder.api(menuItems).callback(new RequestLoader.CallBack<List<MenuHeaderItem>>() {
                @Override
                public void onStart() {
                    showLoading();
                }

                @Override
                public void onError(Throwable t) {
                    showToastMessage(getString(R.string.api_error));
                    hideLoading();
                }

                @Override
                public void onFinish(List<MenuHeaderItem> cardRowList) {
                    hideLoading();
                    // A null result leaves the rows empty and skips the entrance transition; an
                    // empty list still starts the transition with no rows.
                    if (cardRowList != null) {
                        createRows(cardRowList);
                        startEntranceTransition();
                    }
                }
            }).container(this).build();
        }
    }

    @Override
    public void handleEvent(Object event) {
        super.handleEvent(event);
        if (event instanceof KeyEvent) {
            KeyEvent evt = (KeyEvent) event;
            if (evt.getKeyCode() == android.view.KeyEvent.KEYCODE_BACK) {
                // Back while headers are shown leaves for HomeActivity and finishes this activity;
                // back from the content grid brings the header menu back instead.
                if (headShow) {
                    startActivity(new Intent(getActivity(), HomeActivity.class));
                    getActivity().finish();
                } else {
                    openMenu();
                }
            }
        }
    }

    private class PageRowFragmentFactory extends FragmentFactory {

        private final BackgroundManager mBackgroundManager;

        public PageRowFragmentFactory(BackgroundManager backgroundManager) {
            this.mBackgroundManager = backgroundManager;
        }

        @Override
        public Fragment createFragment(Object rowObj) {
            Row row = (Row) rowObj;
            mBackgroundManager.setDrawable(null);
            MenuHeaderItem item = (MenuHeaderItem) row.getHeaderItem();
            currentItem = item;
            Fragment fragment = new ApplicationListByCategoryFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("BUNDER_CARD", item);
            bundle.putInt("LIST_SIZE", listSize);
            fragment.setArguments(bundle);
            if (item.getCover() != null && item.getCover().length() > 0) {
                sendEvent(new ChangeBackGroundEvent(ChangeBackGroundEvent.Type.UPDATE_MENU_COVER, item));
            }
            return fragment;
        }
    }
}
