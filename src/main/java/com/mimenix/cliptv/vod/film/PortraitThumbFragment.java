/*
 * Shows one menu's films as a five-column leanback grid of portrait cards, taking the menu from
 * the fragment arguments under "BUNDER_CARD". loadData() requests pages of 40 cards by offset. On
 * the first page it zips a disk-cache read with the network call: cached cards are posted as a
 * DataEvent that handleEvent() draws, and the network page then replaces them. Focusing a card in
 * the grid's last row loads the next page, guarded by isLoading and isEnd. Clicking a card opens a
 * program detail, film detail or player screen according to its data type.
 */
package com.mimenix.cliptv.vod.film;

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
import com.mimenix.cliptv.GridFragment;
import com.mimenix.cliptv.cards.models.Card;
import com.mimenix.cliptv.cards.models.MenuHeaderItem;
import com.mimenix.cliptv.cards.presenters.CardPresenterSelector;
import com.mimenix.cliptv.data.local.cache.CacheManager;
import com.mimenix.cliptv.event.DataEvent;
import com.mimenix.cliptv.event.NotifyEvent;
import com.mimenix.cliptv.model.Type;
import com.mimenix.cliptv.model.mapper.FilmModelPortraitCardMapper;
import com.mimenix.cliptv.shared.MemoryShared;
import com.mimenix.cliptv.util.DataUtil;
import com.mimenix.cliptv.util.DiskCacheUtil;
import com.mimenix.cliptv.util.GaUtil;
import com.mimenix.cliptv.vod.film.detail.FilmDetailActivity;
import com.mimenix.cliptv.vod.player.FilmPlayerActivity;
import com.mimenix.cliptv.vod.program.detail.ProgramDetailActivity;
import com.vn.mimenix.net.RequestLoader;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func2;

public class PortraitThumbFragment extends GridFragment {

    /**
     * Focus zoom factor handed to the VerticalGridPresenter in setupAdapter().
     */
    private final int ZOOM_FACTOR = 2;
    private ArrayObjectAdapter mAdapter;
    /**
     * Holds only cards that came from network pages (plus a no-data card); its size is the next
     * request offset and the basis for last-row detection, so cached cards shown at the top are
     * never counted here.
     */
    private List<Card> listData = new ArrayList<>();
    /**
     * Set once a page comes back empty; after that, selecting cards in the last row no longer
     * requests more.
     */
    private boolean isEnd = false;
    /**
     * True from onStart until onFinish or onError, so repeated selections in the last row do not
     * start overlapping page requests.
     */
    private boolean isLoading = false;

    /**
     * Reread from the arguments on every loadData() call; stays null if the bundle lacks it, in
     * which case nothing is ever requested.
     */
    private MenuHeaderItem item = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter must exist before loading, because the request callbacks and cache event
        // write straight into mAdapter.
        setupAdapter();
        loadData();
    }

    private void setupAdapter() {
        VerticalGridPresenter presenter = new VerticalGridPresenter(
                ZOOM_FACTOR);
        presenter.setShadowEnabled(false);
        // The five columns must match getColumn() and the divisor of 5 used in isGridComeLast().
        presenter.setNumberOfColumns(5);

        setGridPresenter(presenter);

        CardPresenterSelector cardPresenter = new CardPresenterSelector(
                getActivity());

        mAdapter = new ArrayObjectAdapter(cardPresenter);

        setAdapter(mAdapter);
        mAdapter.notifyArrayItemRangeChanged(0, 0);

        setOnItemViewClickedListener(new OnItemViewClickedListener() {
            @Override
            public void onItemClicked(Presenter.ViewHolder itemViewHolder,
                                      Object item, RowPresenter.ViewHolder rowViewHolder,
                                      Row row) {
                Card card = (Card) item;

                // The analytics event is sent only when the arguments hold a menu item and a main
                // menu is set.
                Bundle bd = getArguments();
                if (bd != null) {
                    MenuHeaderItem menuItem = null;
                    menuItem = (MenuHeaderItem) bd.getSerializable("BUNDER_CARD");
                    if (menuItem != null && MemoryShared.getDefault().getMainMenu() != null) {
                        GaUtil.getInstant().sendEvent(MemoryShared.getDefault().getMainMenu().getTitle(), "Click " + menuItem.getName(), null);
                    }
                }

                // Three independent checks; a card whose data type is none of SHOW, FILM or CLIP
                // is ignored on click.
                if (card.getDataType() == Type.SHOW) {
                    Intent i = new Intent(getActivity(),
                            ProgramDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("BUNDER_CARD", card);
                    i.putExtras(bundle);
                    startActivity(i);
                }
                if (card.getDataType() == Type.FILM) {
                    Intent i = new Intent(getActivity(),
                            FilmDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("BUNDER_CARD", card);
                    i.putExtras(bundle);
                    startActivity(i);
                }

                if (card.getDataType() == Type.CLIP) {
                    Intent intent = new Intent(getActivity(), FilmPlayerActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("BUNDER_CARD", card);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });

        setOnItemViewSelectedListener(new OnItemViewSelectedListener() {
            @Override
            public void onItemSelected(Presenter.ViewHolder itemViewHolder,
                                       Object item, RowPresenter.ViewHolder rowViewHolder, Row row) {
                Card card = (Card) item;
                if (isLoadMore(card)) {
                    loadData();
                }
            }
        });
    }

    @Override
    protected int getColumn() {
        return 5;
    }

    /**
     * The cache path inserts at the top without touching listData. The network path clears the
     * adapter on the first page, which also drops any cached cards, then appends after the network
     * cards already shown. Example: listData holds 40 cards and a page of 40 arrives; the cards go
     * in at adapter position 40 and listData grows to 80.
     */
    private void loadData(List<Card> cardRowList, boolean isCache, final int offset) {
        if (isCache) {
            mAdapter.addAll(0, cardRowList);
        } else {
            if (offset == 0) mAdapter.clear();
            mAdapter.addAll(listData.size() > 0 ? listData.size() : 0, cardRowList);
            listData.addAll(cardRowList);
        }
        // Tells the hosting browse fragment that this grid has data, on every batch, cached or
        // not.
        getMainFragmentAdapter().getFragmentHost().notifyDataReady(
                getMainFragmentAdapter());
        loadFont();
    }

    private void loadData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            try {
                item = (MenuHeaderItem) bundle.getSerializable("BUNDER_CARD");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (item == null) return;
        final int offset;
        // The offset is the count of network cards already received, e.g. 80 after two full pages,
        // so each page continues where the last ended.
        if (listData != null && listData.size() > 0) {
            offset = listData.size();
        } else {
            offset = 0;
        }
        // The menu id, cast to int, keys both the disk cache and the film request.
        final int menuItem = (int) item.getId();

        final int currentOffset = offset;
        final Action1<List<Card>> saveFilmToCacheAction = new Action1<List<Card>>() {
            @Override
            public void call(List<Card> cardList) {
                DiskCacheUtil.saveFilmToCache(getActivity(), new Gson().toJson(cardList), menuItem);
            }
        };
        // Nếu dữ liệu trong cache tồn tại thì lấy ra hiển thị
        final Action1<List<Card>> loadFilmFromCacheAction = new Action1<List<Card>>() {
            @Override
            public void call(List<Card> cardList) {
                // Cached cards are not drawn here; they go out as an event that handleEvent()
                // picks up, and only when non-empty and MemoryShared allows showing cache.
                if (cardList != null && cardList.size() > 0 && MemoryShared.getDefault().isShowCache()) {
                    sendEvent(new DataEvent(DataEvent.Type.LOAD_FILM_FROM_CACHE, cardList, menuItem));
                }
            }
        };

        Observable<List<Card>> request = null;
        // Only the first page reads and writes the cache; later pages come from the network alone
        // and are not saved.
        if (offset == 0) {

            Observable<List<Card>> cacheAPI = CacheManager.getFilmFromCache(getActivity(), menuItem).doOnNext(loadFilmFromCacheAction);
            FilmModelPortraitCardMapper mapper = new FilmModelPortraitCardMapper();
            // Each network first page overwrites the disk cache for this menu id with its cards
            // serialized as JSON.
            Observable<List<Card>> networkAPI = api.filmList(menuItem, 40, currentOffset).map(mapper::transform).doOnNext(saveFilmToCacheAction);

            // The cache stream only posts its cards as an event; the network result is delivered.
            request = Observable.zip(cacheAPI
                    , networkAPI
                    , new Func2<List<Card>, List<Card>, List<Card>>() {
                        @Override
                        public List<Card> call(List<Card> cachedCards, List<Card> networkCards) {
                            return networkCards;
                        }
                    });

        } else {
            FilmModelPortraitCardMapper mapper = new FilmModelPortraitCardMapper();
            request = api.filmList((int) item.getId(), 40, currentOffset).map(mapper::transform);
        }

        new RequestLoader.Builder()
                .api(request)
                .callback(new RequestLoader.CallBack<List<Card>>() {
                    @Override
                    public void onStart() {
                        // The spinner appears only for an empty grid, so loading more pages does
                        // not hide the cards already shown.
                        if (mAdapter == null || mAdapter.size() == 0)
                            showLoading();
                        isLoading = true;
                    }

                    @Override
                    public void onError(Throwable t) {
                        hideLoading();
                        isLoading = false;
                        // An error placeholder is drawn only when nothing is on screen; a failed
                        // later page just re-enables loading.
                        if (mAdapter == null || mAdapter.size() == 0) {
                            showErorData();
                        }
                    }

                    @Override
                    public void onFinish(List<Card> cardRowList) {
                        hideLoading();
                        isLoading = false;
                        // A null or empty page marks the end of the list, e.g. when the previous
                        // page held exactly the last films.
                        if (cardRowList != null && cardRowList.size() > 0) {
                            loadData(cardRowList, false, offset);
                        } else {
                            if (mAdapter == null || mAdapter.size() == 0)
                                showNoData();
                            isEnd = true;
                        }
                    }

                }).container(this)
                .build();
    }

    /**
     * The no-data card goes through the network path with offset 0, so it is also recorded in
     * listData.
     */
    protected void showNoData() {
        if (mAdapter.size() <= 0) {
            Card noDataCard = new Card();
            noDataCard.setType(Card.Type.NO_DATA);
            List<Card> cardRowList = new ArrayList<>();
            cardRowList.add(noDataCard);
            loadData(cardRowList, false, 0);
        }
    }

    /**
     * The error card goes through the cache path and so stays out of listData; a later successful
     * first page clears it, because offset 0 clears the adapter.
     */
    protected void showErorData() {
        if (mAdapter.size() <= 0) {
            Card noDataCard = new Card();
            if (item != null)
                noDataCard.setId((int) item.getId());
            noDataCard.setType(Card.Type.DATA_ERROR);
            List<Card> cardRowList = new ArrayList<>();
            cardRowList.add(noDataCard);
            loadData(cardRowList, true, 0);
        }
    }

    @Override
    public void handleEvent(Object event) {
        // Events are acted on only when their menu id equals this fragment's item id; others are
        // ignored.
        super.handleEvent(event);
        if (event instanceof DataEvent) {
            DataEvent evt = (DataEvent) event;
            if (evt.getType() == DataEvent.Type.LOAD_FILM_FROM_CACHE) {
                List<Card> listCard = (List<Card>) evt.getData();
                int menuItem = (int) evt.getData2();
                if (item != null && item.getId() == menuItem) {
                    // The cached page replaces the spinner from onStart, since cached cards arrive
                    // before the network result.
                    hideLoading();
                    loadData(listCard, true, 0);
                }
            }
        }
        if (event instanceof NotifyEvent) {
            NotifyEvent evt = (NotifyEvent) event;
            if (evt.getType() == NotifyEvent.Type.ERROR_RETRY) {
                // A retry reruns loadData(), which recomputes the offset from listData, normally 0
                // after an error on an empty grid.
                int menuid = (int) evt.getPayLoad();
                if (item != null && item.getId() == menuid) {
                    loadData();
                }
            }
        }
    }

    /**
     * pos is the 1-based position of the card's last occurrence in listData, and rows are counted
     * by ceiling division by 5. Example: 40 cards give 8 rows; a card at index 36 gives pos 37,
     * row 8, so true; index 34 gives pos 35, row 7, so false. An empty list always gives false.
     */
    private boolean isGridComeLast(Card selectedCard) {
        int pos = DataUtil.getLastPostIndex(listData, selectedCard) + 1;
        int size = listData.size();
        if (size == 0) return false;
        int allRows = (size / 5);
        if (size % 5 != 0) allRows += 1;
        int posRow = (pos / 5);
        if (pos % 5 != 0) posRow += 1;
        return allRows == posRow;
    }

    /**
     * A next page is requested only when no request is running, the end has not been reached, and
     * the selected card sits in the last row.
     */
    private boolean isLoadMore(Card selectedCard) {
        return !isLoading && !isEnd && isGridComeLast(selectedCard);
    }
}
