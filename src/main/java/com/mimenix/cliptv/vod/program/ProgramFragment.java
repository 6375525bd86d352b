/*
 * Builds a headers-and-pages browse screen for the card passed in the activity's intent. It
 * fetches that card's sub-menu and turns each entry into a page row. A registered factory creates
 * a program grid page for whichever row is opened. The factory records the current item, clears
 * the window background and asks the activity to show the item's cover. Header transitions report
 * the current item's name and open state as menu events. A back key event goes to the home screen
 * when headers are showing and otherwise reopens the menu.
 */
package com.mimenix.cliptv.vod.program;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import androidx.leanback.app.BackgroundManager;
import androidx.leanback.app.BrowseFragment;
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
import com.mimenix.cliptv.event.ChangeBackGroundEvent;
import com.mimenix.cliptv.event.KeyEvent;
import com.mimenix.cliptv.event.MenuEvent;
import com.mimenix.cliptv.home.HomeActivity;
import com.mimenix.cliptv.model.Menu;
import com.mimenix.cliptv.model.mapper.MenuModelHeaderMapper;
import com.vn.mimenix.base.model.VegaObject;
import com.vn.mimenix.net.RequestLoader;

import java.util.List;

import rx.Observable;

public class ProgramFragment extends BaseBrowseFragment {

    private ArrayObjectAdapter mRowsAdapter;
    private BackgroundManager mBackgroundManager;
    private MenuHeaderItem currentItem;
    private Card card;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getActivity() != null
                && getActivity().getIntent() != null
                && getActivity().getIntent().getExtras() != null) {
            // Uses the same extra key as the activity. Without it, card stays null and loadMenu
            // sends no request, so no rows are ever added.
            card = (Card) getActivity().getIntent().getExtras().getSerializable("BUNDER_CARD");
        }

        setupUi();
        loadData();
        mBackgroundManager = BackgroundManager.getInstance(getActivity());
        mBackgroundManager.attach(getActivity().getWindow());
        // PageRow is the only row type createRows adds, so every menu row's page is built by this
        // factory, which shares the window's background manager.
        getMainFragmentRegistry().registerFragment(PageRow.class, new ProgramFragment.PageRowFragmentFactory(mBackgroundManager));
    }

    private void setupUi() {
        setHeadersState(HEADERS_ENABLED);
        setHeadersTransitionOnBackEnabled(true);

        setHeaderPresenterSelector(new PresenterSelector() {
            @Override
            public Presenter getPresenter(Object o) {
                // Every header gets a new MenuRowHeaderPresenter, whatever its row.
                return new MenuRowHeaderPresenter();
            }
        });

        setBrowseTransitionListener(new BrowseFragment.BrowseTransitionListener() {
            @Override
            public void onHeadersTransitionStart(boolean b) {
            }

            @Override
            public void onHeadersTransitionStop(boolean withHeaders) {

                // When a header transition ends, the current item's name is sent with open=false
                // if headers were hidden and open=true if shown. Nothing is sent before the first
                // page exists, because only the factory sets currentItem.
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

    private void createRows(List<MenuHeaderItem> cardRowList) {
        int i = 0;
        for (MenuHeaderItem item : cardRowList) {
            // Positions are zero-based in list order, so three entries become 0, 1 and 2.
            item.setPosition(i);
            PageRow pageRow = new PageRow(item);
            mRowsAdapter.add(pageRow);
            i++;
        }
    }

    /**
     * load data
     */
    private void loadMenu() {

        if (card != null) {
            RequestLoader.Builder builder = new RequestLoader.Builder();
            // The card id selects the sub-menu, and the mapper turns the response wrapper into
            // header items before the callback sees them.
            Observable<VegaObject<List<Menu>>> observable = api.menuSub(card.getId());
            MenuModelHeaderMapper mapper = new MenuModelHeaderMapper();
            builder.api(observable.map(mapper::transform)).callback(new RequestLoader.CallBack<List<MenuHeaderItem>>() {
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
                    // A null list adds nothing; an empty list adds no rows but still starts the
                    // entrance transition.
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
                // With headers showing, back finishes this activity and opens home; from inside a
                // page it opens the menu instead.
                if (headShow) {
                    startActivity(new Intent(getActivity(), HomeActivity.class));
                    getActivity().finish();
                } else {
                    openMenu();
                }
            }
        }
    }


    private class PageRowFragmentFactory extends BrowseFragment.FragmentFactory {
        private final BackgroundManager mBackgroundManager;

        PageRowFragmentFactory(BackgroundManager backgroundManager) {
            this.mBackgroundManager = backgroundManager;
        }

        @Override
        public android.app.Fragment createFragment(Object rowObj) {

            Row row = (Row) rowObj;
            // Each new page first clears the manager's window background. The activity's own image
            // changes only when the item has a non-empty cover.
            mBackgroundManager.setDrawable(null);
            MenuHeaderItem item = (MenuHeaderItem) row.getHeaderItem();
            currentItem = item;
            android.app.Fragment fragment = new ProgramListFragment();
            Bundle bundle = new Bundle();
            // The menu item goes under the "BUNDER_CARD" key, which the grid reads back as a
            // MenuHeaderItem.
            bundle.putSerializable("BUNDER_CARD", item);
            fragment.setArguments(bundle);

            if (item.getCover() != null && item.getCover().length() > 0) {
                sendEvent(new ChangeBackGroundEvent(ChangeBackGroundEvent.Type.UPDATE_MENU_COVER, item));
            }

            return fragment;
        }
    }
}
