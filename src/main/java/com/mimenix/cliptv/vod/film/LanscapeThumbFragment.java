/*
 * Shows a four-column grid of landscape film cards for the menu item passed in the arguments under
 * "BUNDER_CARD", loading them page by page from the film API. loadData() takes its offset from the
 * cards already loaded. On the first page it also reads the disk cache: cached cards reach the
 * grid through a DataEvent that handleEvent picks up, and the network page, which is saved back to
 * disk, replaces them. Selecting a card in the last grid row asks for the next page unless a
 * request is running or an empty page has ended the list. Clicking a card opens a program detail,
 * film detail or player screen according to its data type.
 */
package com.mimenix.cliptv.vod.film;

import android.content.Intent;
import android.os.Bundle;
import androidx.leanback.widget.OnItemViewClickedListener;
import androidx.leanback.widget.OnItemViewSelectedListener;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowPresenter;
import androidx.leanback.widget.VerticalGridPresenter;

import com.google.gson.Gson;
import com.mimenix.cliptv.GridFragment;
import com.mimenix.cliptv.cards.base.CustomArrayObjectAdapter;
import com.mimenix.cliptv.cards.models.Card;
import com.mimenix.cliptv.cards.models.MenuHeaderItem;
import com.mimenix.cliptv.cards.presenters.CardPresenterSelector;
import com.mimenix.cliptv.data.local.cache.CacheManager;
import com.mimenix.cliptv.event.DataEvent;
import com.mimenix.cliptv.event.NotifyEvent;
import com.mimenix.cliptv.model.Type;
import com.mimenix.cliptv.model.mapper.FilmModelLanscapeCardMapper;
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
import rx.functions.Func2;

public class LanscapeThumbFragment extends GridFragment {

    /**
     * Only cards from network pages are kept here; cached and placeholder cards go to the adapter
     * alone. The size of this list is the offset of the next page request.
     */
    private List<Card> listData;
    private CustomArrayObjectAdapter mAdapter;

    /**
     * Set once a page comes back empty; after that, selection never asks for more pages.
     */
    private boolean isEnd = false;
    private boolean isLoading = false;

    /**
     * isGridComeLast uses ZOOM_FACTOR * 2 (4) as the cards per row, which matches the column count
     * set in setupAdapter.
     */
    private final int ZOOM_FACTOR = 2;

    /**
     * Re-read from the arguments on each loadData() call; handleEvent compares its id with the
     * menu id carried by events.
     */
    private MenuHeaderItem item = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupAdapter();
        loadData();
    }

    public LanscapeThumbFragment() {
        this.listData = new ArrayList<Card>();
    }

    private void setupAdapter() {
        VerticalGridPresenter gridPersenter = new VerticalGridPresenter(ZOOM_FACTOR);
        gridPersenter.setShadowEnabled(false);
        // If this count changes, the row maths in isGridComeLast no longer matches the layout.
        gridPersenter.setNumberOfColumns(4);
        setGridPresenter(gridPersenter);

        CardPresenterSelector presenterSelector = new CardPresenterSelector(getActivity());
        mAdapter = new CustomArrayObjectAdapter(presenterSelector);
        setAdapter(mAdapter);
        mAdapter.notifyArrayItemRangeChanged(0, 0);

        setOnItemViewClickedListener(new OnItemViewClickedListener() {
            @Override
            public void onItemClicked(Presenter.ViewHolder viewholder, Object o, RowPresenter.ViewHolder viewholder2, Row row) {
                Card card = (Card) o;

                Bundle bd = getArguments();

                // The analytics event is sent only when both the argument item and the main menu
                // exist; the card still opens without them.
                if(bd != null) {
                    MenuHeaderItem item = (MenuHeaderItem)bd.getSerializable("BUNDER_CARD");
                    if(item!=null){
                        if(MemoryShared.getDefault().getMainMenu()!=null)
                            GaUtil.getInstant().sendEvent(MemoryShared.getDefault().getMainMenu().getTitle(),"Click "+item.getName(),null);
                    }
                }

                // A card whose type is none of the three checked here does nothing on click.
                if(card.getDataType()== Type.SHOW){
                    Intent i = new Intent(getActivity(), ProgramDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("BUNDER_CARD", card);
                    i.putExtras(bundle);
                    startActivity(i);
                }
                if(card.getDataType()== Type.FILM) {
                    Intent i = new Intent(getActivity(), FilmDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("BUNDER_CARD", card);
                    i.putExtras(bundle);
                    startActivity(i);
                }
                if(card.getDataType()== Type.CLIP){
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
            public void onItemSelected(Presenter.ViewHolder itemViewHolder, Object item, RowPresenter.ViewHolder rowViewHolder, Row row) {
                final Card card = (Card) item;
                // This check is what drives paging as the user moves focus down the grid.
                if (isLoadMore(card)) {
                    loadData();
                }
            }
        });

    }



    /**
     * isCache inserts the cards at the top of the adapter without touching listData. Network pages
     * replace the grid when offset is 0 and otherwise append.
     */
    private void loadData(List<Card> cardRowList, boolean isCache, int offset) {
        if (isCache) {
            mAdapter.addAll(0, cardRowList);
        } else {
            // Clearing at offset 0 removes cached or placeholder cards so that the first network
            // page does not sit beside them.
            if (offset == 0) mAdapter.clear();
            // The insertion index equals the number of network cards already shown, so a page of
            // 32 goes after the earlier ones.
            mAdapter.addAll(listData.size() > 0 ? listData.size() : 0, cardRowList);
            listData.addAll(cardRowList);
        }
        getMainFragmentAdapter().getFragmentHost().notifyDataReady(getMainFragmentAdapter());
        loadFont();
    }

    private void loadData() {
        Bundle bd = getArguments();
        if(bd != null) {
            try {
                item = (MenuHeaderItem)bd.getSerializable("BUNDER_CARD");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if(item != null) {
            // Example: after two full pages listData holds 64 cards, so the request asks for 32
            // cards from offset 64.
            int offset = 0;
            if (listData != null && listData.size() > 0) {
                offset = listData.size();
            }
            final int requestOffset = offset;

            int menuitem = (int) item.getId();
            Observable net;
            // The zip emits once both sources have emitted. The cache side shows its cards early
            // through the event, and the Func2 keeps only the network list.
            if (offset == 0) {
                // Cached list is shown first, the network result replaces it
                net = Observable.zip(
                        CacheManager.getFilmFromCache(getActivity(), menuitem)
                                .doOnNext(cardRowList -> {
                                    // Cached cards are shown only when the list is non-empty and
                                    // MemoryShared allows cache display.
                                    if (cardRowList != null && cardRowList.size() > 0 && MemoryShared.getDefault().isShowCache()) {
                                        sendEvent(new DataEvent(DataEvent.Type.LOAD_FILM_FROM_CACHE, cardRowList,menuitem));
                                    }
                                })
                        ,
                        api.filmList(menuitem, 32, requestOffset)
                        .map(new FilmModelLanscapeCardMapper()::transform)
                        .doOnNext(data -> DiskCacheUtil.saveFilmToCache(getActivity(), new Gson().toJson(data),menuitem))
                        , new Func2() {
                            @Override
                            public Object call(Object cached, Object network) {
                                return network;
                            }
                        });
            } else {
                // Later pages skip the cache and are not written to disk.
                net = api.filmList(menuitem, 32, requestOffset)
                .map(new FilmModelLanscapeCardMapper()::transform);
            }

            new RequestLoader.Builder()
                    .api(net)
                    .callback(new RequestLoader.CallBack<List<Card>>() {
                        @Override
                        public void onStart() {
                            // The spinner appears only when the grid is empty, so loading a
                            // further page keeps the current cards on screen.
                            if (mAdapter == null || mAdapter.size() == 0)
                                showLoading();
                            isLoading = true;
                        }

                        @Override
                        public void onError(Throwable t) {
                            hideLoading();
                            isLoading = false;
                            // An error card replaces nothing; it shows only when the grid has no
                            // cards at all.
                            if (mAdapter == null || mAdapter.size() == 0)
                                showErorData();
                        }

                        @Override
                        public void onFinish(List<Card> cardRowList) {

                            hideLoading();
                            isLoading = false;

                            if (cardRowList != null && cardRowList.size() > 0) {
                                loadData(cardRowList, false, requestOffset);
                            } else {
                                if (mAdapter == null || mAdapter.size() == 0)
                                    showNoData();
                                isEnd = true;
                            }
                        }
                    })
                    .container(this)
                    .build();
        }

    }
    @Override
    public void handleEvent(Object event) {
        super.handleEvent(event);
        if(event instanceof DataEvent){
            DataEvent evt = (DataEvent) event;
            if(evt.getType()== DataEvent.Type.LOAD_FILM_FROM_CACHE){
                List<Card> listCard = (List<Card>)evt.getData();
                int menu = (int)evt.getData2();
                // The menu id check stops events meant for another menu's fragment from filling
                // this grid.
                if(item!=null && item.getId()==menu){
                    hideLoading();
                    loadData(listCard,true,0);
                }
            }
        }
        if(event instanceof NotifyEvent){
            NotifyEvent evt = (NotifyEvent)event;
            // Retrying goes through loadData() again, so it takes its offset from listData as
            // usual.
            if(evt.getType()== NotifyEvent.Type.ERROR_RETRY){
                int menuid = (int)evt.getPayLoad();
                if(item!=null && item.getId()==menuid)
                    loadData();
            }
        }
    }

    protected void showNoData() {
        // The placeholder goes in through the cache path, so listData stays empty and the next
        // request still starts at offset 0.
        if (mAdapter.size() <= 0) {
            Card noDataCard = new Card();
            noDataCard.setType(Card.Type.NO_DATA);
            List<Card> cardRowList = new ArrayList<Card>();
            cardRowList.add(noDataCard);
            loadData(cardRowList, true, 0);
        }
    }

    protected void showErorData() {
        if (mAdapter.size() <= 0) {
            Card noDataCard = new Card();
            // The error card carries the menu id, which a retry can use as the ERROR_RETRY payload
            // compared in handleEvent.
            if(item!=null)
                noDataCard.setId((int)item.getId());
            noDataCard.setType(Card.Type.DATA_ERROR);
            List<Card> cardRowList = new ArrayList<Card>();
            cardRowList.add(noDataCard);
            loadData(cardRowList, true, 0);
        }
    }

    private boolean isGridComeLast(Card selectedCard) {
        // Converts the card's last index in listData into a 1-based position. Example: with 32
        // cards, allRows is 8; index 29 gives pos 30 and row 8, so the result is true, while index
        // 27 gives pos 28 and row 7, so it is false.
        int pos = DataUtil.getLastPostIndex(listData, selectedCard) + 1;
        int size = listData.size();
        // An empty list has no last row, so nothing is loaded from selection.
        if (size == 0) return false;
        int allRows = size / (ZOOM_FACTOR * 2);
        if (size % (ZOOM_FACTOR * 2) != 0) allRows++;
        int posRow = pos / (ZOOM_FACTOR * 2);
        if (pos % (ZOOM_FACTOR * 2) != 0) posRow++;
        return allRows == posRow;
    }

    /**
     * The isLoading flag prevents a second request while one is running, and isEnd stops requests
     * after an empty page.
     */
    private boolean isLoadMore(Card selectedCard) {
        return !isLoading && !isEnd && isGridComeLast(selectedCard);
    }
}
