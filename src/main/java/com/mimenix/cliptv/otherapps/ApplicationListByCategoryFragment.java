/*
 * Shows one application category as a five-column grid of cards and reacts when a card is clicked.
 * It reads the category from its arguments, fetches that category's app list, maps it to cards and
 * appends them to both mAdapter and listData. A click opens a detail or player screen for show,
 * clip and film cards. For application cards it either launches the installed app or passes it to
 * a separate update activity. Focusing a card in the last grid row can trigger another load,
 * guarded by isLoading and isEnd. The error placeholder carries the category id, and a matching
 * retry event reloads the grid.
 */
package com.mimenix.cliptv.otherapps;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.OnItemViewClickedListener;
import androidx.leanback.widget.OnItemViewSelectedListener;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowPresenter;
import androidx.leanback.widget.VerticalGridPresenter;

import com.google.gson.Gson;
import com.mimenix.cliptv.ClipTvApplication;
import com.mimenix.cliptv.GridFragment;
import com.mimenix.cliptv.cards.models.Card;
import com.mimenix.cliptv.cards.models.MenuHeaderItem;
import com.mimenix.cliptv.cards.presenters.CardPresenterSelector;
import com.mimenix.cliptv.data.remote.AppEndPoints;
import com.mimenix.cliptv.event.NotifyEvent;
import com.mimenix.cliptv.model.AppOpenInfo;
import com.mimenix.cliptv.model.Type;
import com.mimenix.cliptv.model.VersionApp;
import com.mimenix.cliptv.model.mapper.VersionAppCardMapper;
import com.mimenix.cliptv.shared.MemoryShared;
import com.mimenix.cliptv.util.DataUtil;
import com.mimenix.cliptv.util.DateTimeUtil;
import com.mimenix.cliptv.util.GaUtil;
import com.mimenix.cliptv.vod.film.detail.FilmDetailActivity;
import com.mimenix.cliptv.vod.player.FilmPlayerActivity;
import com.mimenix.cliptv.vod.program.detail.ProgramDetailActivity;
import com.vn.mimenix.base.util.PakageUtil;
import com.vn.mimenix.net.ApiService;
import com.vn.mimenix.net.RequestLoader;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class ApplicationListByCategoryFragment extends GridFragment {

    private ArrayObjectAdapter mAdapter;
    /**
     * Passed to VerticalGridPresenter as its focus zoom setting.
     */
    private final int ZOOM_FACTOR = 2;
    /**
     * Holds every card appended through loadData(List), placeholder cards included, in adapter
     * order; isGridComeLast uses it to work out grid rows.
     */
    private List<Card> listData = new ArrayList<Card>();
    /**
     * Set to true after any finished request, whether or not it returned cards, so isLoadMore
     * returns false from then on.
     */
    private boolean isEnd = false;
    private boolean isLoading = false;
    /**
     * The category this grid shows, read from the "BUNDER_CARD" argument on each loadData() call;
     * its id selects the app list and is matched against retry events.
     */
    MenuHeaderItem item = null;
    private int listSize = 0;

    public ApplicationListByCategoryFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupAdapter();
        loadData();
    }

    private void setupAdapter() {
        VerticalGridPresenter presenter = new VerticalGridPresenter(ZOOM_FACTOR);
        presenter.setShadowEnabled(false);
        presenter.setNumberOfColumns(5);
        setGridPresenter(presenter);
        final CardPresenterSelector cardPresenter = new CardPresenterSelector(getActivity());
        mAdapter = new ArrayObjectAdapter(cardPresenter);
        setAdapter(mAdapter);
        mAdapter.notifyArrayItemRangeChanged(0, 0);

        // Each click is first logged against the main menu title when a category argument exists,
        // then routed by the card's data type; the application branch compares installed and
        // published versions before deciding what to start.
        setOnItemViewClickedListener(new OnItemViewClickedListener() {
            @Override
            public void onItemClicked(Presenter.ViewHolder itemViewHolder, Object item, RowPresenter.ViewHolder rowViewHolder, Row row) {
                Card card = (Card) item;
                Bundle bd = getArguments();
                if (bd != null) {
                    MenuHeaderItem menuItem = (MenuHeaderItem) bd.getSerializable("BUNDER_CARD");
                    if (menuItem != null && MemoryShared.getDefault().getMainMenu() != null) {
                        GaUtil.getInstant().sendEvent(MemoryShared.getDefault().getMainMenu().getTitle(), "Click " + menuItem.getName(), null);
                    }
                }

                if (card != null) {
                    if (card.getDataType() == Type.SHOW) {
                        Intent i = new Intent(getActivity(), ProgramDetailActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("BUNDER_CARD", card);
                        i.putExtras(bundle);
                        startActivity(i);
                    }
                    if (card.getDataType() == Type.CLIP) {
                        Intent i = new Intent(getActivity(), FilmPlayerActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("BUNDER_CARD", card);
                        i.putExtras(bundle);
                        startActivity(i);
                    }
                    if (card.getDataType() == Type.FILM) {
                        Intent i = new Intent(getActivity(), FilmDetailActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("BUNDER_CARD", card);
                        i.putExtras(bundle);
                        startActivity(i);
                    }
                    if (card.getDataType() == Type.APPLICATION) {
                        // For application cards the payload must be a VersionApp; the cast fails
                        // for any other payload type.
                        VersionApp data = (VersionApp) card.getPayLoad();
                        AppOpenInfo appOpenInfo = new AppOpenInfo();
                        appOpenInfo.setName(data.getTitle());
                        appOpenInfo.setTimeOpen(System.currentTimeMillis());
                        MemoryShared.getDefault().setCurentAppOpen(appOpenInfo);
                        // The label combines the account phone number, or an empty string when no
                        // account is set, with the current display date and hour.
                        String label = (ClipTvApplication.account != null ? ClipTvApplication.account.getPhone() : "") + " - " + DateTimeUtil.getDateDisplay() + " " + DateTimeUtil.getHourDisplay();
                        GaUtil.getInstant().sendEvent("ỨNG DỤNG NGOÀI", "Click " + data.getPakage() + "- " + data.getTitle(), label);
                        // The installed version code is turned into a string so it can be compared
                        // with the string held on VersionApp; any difference, in either direction,
                        // takes the update branch.
                        String versionCode = "" + PakageUtil.getVersionCode(getActivity(), data.getPakage());
                        if (versionCode.equals(data.getVersionCode())) {
                            // getLaunchIntentForPackage can return null, for example when the
                            // package has no launcher activity; the resulting startActivity
                            // failure is caught and printed rather than crashing the click
                            // handler.
                            try {
                                Intent launchIntent = getActivity().getPackageManager().getLaunchIntentForPackage(data.getPakage());
                                startActivity(launchIntent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            // Installed version differs: hand the app over to the external updater
                            String updaterPackage = "com.example.appdev.panodicdemo";
                            String appUpdateActivity = "com.example.appdev.panodicdemo.UpdateAppActivity";
                            List<VersionApp> appList = new ArrayList<>();
                            appList.add(data);
                            // The updater receives a JSON array with one element, so its payload
                            // has the same list shape for one app or many.
                            String payLoad = new Gson().toJson(appList);
                            Bundle bundle = new Bundle();
                            bundle.putString("BUNDLE_APP_PAYLOAD", payLoad);
                            try {
                                Intent intent = new Intent();
                                intent.setComponent(new ComponentName(updaterPackage, appUpdateActivity));
                                intent.putExtras(bundle);
                                startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        });
        // Selecting a card only triggers a fetch when isLoadMore passes, so moving focus inside
        // earlier rows never starts a request.
        setOnItemViewSelectedListener(new OnItemViewSelectedListener() {
            @Override
            public void onItemSelected(Presenter.ViewHolder itemViewHolder, Object item, RowPresenter.ViewHolder rowViewHolder, Row row) {
                Card card = (Card) item;
                if (isLoadMore(card)) {
                    loadData();
                }
            }
        });
    }


    /**
     * When listData holds zero or one card the adapter is cleared first, so a single no-data or
     * error placeholder is replaced by the next batch instead of staying in front of it. The new
     * cards are appended at the adapter's current end and mirrored into listData, and the host is
     * then told the data is ready.
     */
    private void loadData(List<Card> cardRowList) {
        if (listData.size() == 0 || listData.size() == 1) {
            mAdapter.clear();
        }
        mAdapter.addAll(mAdapter.size() > 0 ? mAdapter.size() : 0, cardRowList);
        listData.addAll(cardRowList);
        getMainFragmentAdapter().getFragmentHost().notifyDataReady(getMainFragmentAdapter());
        loadFont();
    }


    /**
     * Re-reads the arguments on every call, so a retry or a load-more uses the current category.
     * When there is no category, no request is made. The request maps the VersionApp list to cards
     * and is bound to this fragment through container(this).
     */
    private void loadData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            try {
                item = (MenuHeaderItem) bundle.getSerializable("BUNDER_CARD");
                listSize = bundle.getInt("LIST_SIZE");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        int row = 0;
        if (mAdapter != null && mAdapter.size() > 0) {
            row = mAdapter.size();
        }
        if (item != null) {
            String baseUrl = "https://apps.example/tvbox/file/";
            ApiService.Builder builder = new ApiService.Builder();
            ApiService apiService = builder.baseUrl(baseUrl).logging(false).build();
            AppEndPoints appApi = apiService.create(AppEndPoints.class);
            Observable<List<VersionApp>> observable = appApi.appList((int) item.getId());
            VersionAppCardMapper mapper = new VersionAppCardMapper();
            Observable<List<Card>> cards = observable.map(list -> mapper.transform(list));
            RequestLoader.Builder loaderBuilder = new RequestLoader.Builder();
            loaderBuilder.api(cards).callback(new RequestLoader.CallBack<List<Card>>() {
                @Override
                public void onStart() {
                    // The full-screen loader only appears while the grid is empty; a load-more
                    // request keeps the existing cards visible.
                    if ((mAdapter == null) || mAdapter.size() == 0) {
                        showLoading();
                    }
                    isLoading = true;
                }

                @Override
                public void onError(Throwable t) {
                    hideLoading();
                    isLoading = false;
                    showErorData();
                }

                @Override
                public void onFinish(List<Card> cardRowList) {
                    hideLoading();
                    isLoading = false;
                    // A non-empty result is appended to the grid. An empty or null result goes to
                    // showNoData, which adds a placeholder only if the grid is still empty.
                    if (cardRowList != null && cardRowList.size() > 0) {
                        loadData(cardRowList);
                        isEnd = true;
                    } else {
                        showNoData();
                        isEnd = true;
                    }
                }
            }).container(this).build();
        }

    }

    @Override
    public void handleEvent(Object event) {
        super.handleEvent(event);
        if (event instanceof NotifyEvent) {
            NotifyEvent evt = (NotifyEvent) event;
            if (evt.getType() == NotifyEvent.Type.ERROR_RETRY) {
                // The payload is cast to int, so a retry event must carry the menu id as an
                // integer; only the grid whose category id matches reloads.
                int menuid = (int) evt.getPayLoad();
                if (item != null && item.getId() == menuid) {
                    loadData();
                }
            }
        }
    }

    /**
     * Adds a single NO_DATA card through loadData(List). Because that card lands in listData, the
     * next non-empty batch clears it away.
     */
    protected void showNoData() {
        if (mAdapter.size() <= 0) {
            Card noDataCard = new Card();
            noDataCard.setType(Card.Type.NO_DATA);
            List<Card> cardRowList = new ArrayList<Card>();
            cardRowList.add(noDataCard);
            loadData(cardRowList);
        }
    }

    /**
     * The error card stores the category id when it is positive; that id is what handleEvent
     * compares against a retry event's payload.
     */
    protected void showErorData() {
        if (mAdapter.size() <= 0) {
            Card errorCard = new Card();
            if (item != null && item.getId() > 0) {
                errorCard.setId((int) item.getId());
            }
            errorCard.setType(Card.Type.DATA_ERROR);
            List<Card> cardRowList = new ArrayList<Card>();
            cardRowList.add(errorCard);
            loadData(cardRowList);
        }
    }

    /**
     * Converts the selected card's 1-based position and the list size into row numbers, using
     * ceiling division by five columns. Example: with 12 cards there are 3 rows; index 10 gives
     * position 11, which is row 3, so this returns true, while index 9 gives position 10, which is
     * row 2, so it returns false.
     */
    private boolean isGridComeLast(Card selectedCard) {
        int pos = DataUtil.getLastPostIndex(listData, selectedCard) + 1;
        int size = listData.size();
        int allRows = size / 5;
        if (size % 5 != 0) {
            allRows += 1;
        }

        int posRow = pos / 5;
        if (pos % 5 != 0) {
            posRow += 1;
        }

        return allRows == posRow;
    }

    private boolean isLoadMore(Card selectedCard) {
        return !isLoading && !isEnd && isGridComeLast(selectedCard);
    }

    @Override
    protected int getColumn() {
        // Must stay equal to the column count in setupAdapter and the divisor in isGridComeLast,
        // or the last-row check will disagree with the grid on screen.
        return 5;
    }
}
