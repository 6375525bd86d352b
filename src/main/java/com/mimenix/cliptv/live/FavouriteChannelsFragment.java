/*
 * Shows the user's favourite live channels as a 4-column grid of cards. Channels are fetched 32 at
 * a time, clicking a channel opens the live player, and moving focus onto the last row fetches the
 * next page. onCreate builds the grid and adapter, then sends the first request. Every result,
 * including the no-data and error placeholder cards, goes through loadData(List), which appends to
 * both mAdapter and listData. isLoading and isEnd gate paging. An ERROR_RETRY event for this
 * menu's id or a REFRESH_HOME event runs the request again.
 */
package com.mimenix.cliptv.live;

import android.content.Intent;
import android.os.Bundle;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.OnItemViewClickedListener;
import androidx.leanback.widget.OnItemViewSelectedListener;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowPresenter;
import androidx.leanback.widget.VerticalGridPresenter;

import com.mimenix.cliptv.GridFragment;
import com.mimenix.cliptv.R;
import com.mimenix.cliptv.cards.models.Card;
import com.mimenix.cliptv.cards.models.MenuHeaderItem;
import com.mimenix.cliptv.cards.presenters.CardPresenterSelector;
import com.mimenix.cliptv.event.NotifyEvent;
import com.mimenix.cliptv.live.player.LiveTvPlayerActivity;
import com.mimenix.cliptv.model.mapper.ChannelModelCardMapper;
import com.mimenix.cliptv.shared.MemoryShared;
import com.mimenix.cliptv.util.DataUtil;
import com.mimenix.cliptv.util.GaUtil;
import com.vn.mimenix.net.RequestLoader;

import java.util.ArrayList;
import java.util.List;

public class FavouriteChannelsFragment extends GridFragment{
    private final int ZOOM_FACTOR = 2;

    private ArrayObjectAdapter mAdapter;

    private List<Card> listData = new ArrayList<>();
    /**
     * Set once a page comes back empty, so focus on the last row stops requesting more; only
     * REFRESH_HOME resets it.
     */
    private boolean isEnd = false;
    /**
     * True from onStart until onFinish or onError, so selections made while a page is in flight do
     * not start another request.
     */
    private boolean isLoading = false;

    /**
     * Menu entry read from the "BUNDER_CARD" argument on each loadData(); no request is sent while
     * it is null, and its id is matched against ERROR_RETRY payloads.
     */
    MenuHeaderItem item = null;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setupAdapter();
        loadData();
    }

    private void setupAdapter() {
        VerticalGridPresenter presenter = new VerticalGridPresenter(ZOOM_FACTOR);
        presenter.setShadowEnabled(false);
        presenter.setNumberOfColumns(4);
        setGridPresenter(presenter);

        CardPresenterSelector cardPresenter = new CardPresenterSelector(getActivity());
        mAdapter = new ArrayObjectAdapter(cardPresenter);
        setAdapter(mAdapter);
        mAdapter.notifyArrayItemRangeChanged(0, 0);

        setOnItemViewClickedListener(new OnItemViewClickedListener() {
            @Override
            public void onItemClicked(Presenter.ViewHolder itemViewHolder, Object item,
                                      RowPresenter.ViewHolder rowViewHolder, Row row) {
                Card card = (Card) item;
                // No-data and error cards only fill the empty grid, so a click on one neither
                // sends analytics nor opens the player.
                if (isPlaceholder(card)) {
                    return;
                }
                // Analytics is sent only when the arguments hold a menu item and a main menu is
                // set; the player opens either way.
                Bundle bd = getArguments();
                if (bd != null) {
                    MenuHeaderItem menuItem = (MenuHeaderItem) bd.getSerializable("BUNDER_CARD");
                    if (menuItem != null && MemoryShared.getDefault().getMainMenu() != null) {
                        GaUtil.getInstant(getActivity()).sendDetailMenu(MemoryShared.getDefault().getMainMenu().getTitle(),
                                menuItem.getName(), card.getTitle());
                    }
                }

                Intent i = new Intent(new Intent(getActivity(),
                        LiveTvPlayerActivity.class));
                Bundle bundle = new Bundle();
                // The player receives the clicked channel card under the same "BUNDER_CARD" key
                // this fragment reads its menu item from.
                bundle.putSerializable("BUNDER_CARD", card);
                i.putExtras(bundle);
                startActivity(i);
            }
        });

        setOnItemViewSelectedListener(new OnItemViewSelectedListener() {
            @Override
            public void onItemSelected(Presenter.ViewHolder itemViewHolder, Object item,
                                       RowPresenter.ViewHolder rowViewHolder, Row row) {
                Card card = (Card) item;
                // Every focus change checks for paging, but only a card on the last grid row with
                // no request running and more data possible triggers loadData().
                if (isLoadMore(card)) {
                    loadData();
                }
            }
        });
    }

    private void loadData(List<Card> cardRowList) {
        // An empty listData or a lone no-data or error card added through this method clears the
        // adapter and listData first, so the card is replaced by the next list.
        if (listData.size() == 0 || (listData.size() == 1 && isPlaceholder(listData.get(0)))) {
            mAdapter.clear();
            listData.clear();
        }
        // Inserts at the adapter's current size, so a page is appended after the cards already
        // shown (index 0 when empty).
        mAdapter.addAll(mAdapter.size() > 0 ? mAdapter.size() : 0, cardRowList);
        listData.addAll(cardRowList);
        // Tells the hosting fragment that content is ready after every batch, placeholders
        // included.
        getMainFragmentAdapter().getFragmentHost().notifyDataReady(getMainFragmentAdapter());

        loadFont();
    }

    private void loadData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle != null) {
                try {
                    item = (MenuHeaderItem) bundle.getSerializable("BUNDER_CARD");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (item != null) {
                // Offset counts only real channel cards: with 32 shown it is 32, while a grid
                // holding only a placeholder restarts at 0.
                int offset = 0;
                if(mAdapter != null && mAdapter.size() > 0 && !isPlaceholder(mAdapter.get(0))){
                    offset = mAdapter.size();
                }
                new RequestLoader.Builder()
                        .api(api.tvFavChannels(MenuHeaderItem.Type.LIVE_CHANNEL.toString(), 32, offset).map(new ChannelModelCardMapper()::transform))
                        .callback(new RequestLoader.CallBack<List<Card>>() {
                            @Override
                            public void onStart() {
                                // The loading indicator appears only for the first page into an
                                // empty grid; later pages load behind the existing cards.
                                if (mAdapter == null || mAdapter.size() == 0) {
                                    showLoading();
                                }
                                isLoading = true;
                            }

                            @Override
                            public void onError(Throwable t) {
                                hideLoading();
                                // The error card is added only to an empty grid, so a failed later
                                // page keeps the cards shown and leaves isEnd false, letting the
                                // next last-row selection try again.
                                showErorData();
                                isLoading = false;
                            }

                            @Override
                            public void onFinish(List<Card> cardRowList) {
                                hideLoading();
                                isLoading = false;
                                // With 64 favourites the pages return 32, 32, then nothing, which
                                // sets isEnd; a no-data card appears only if the grid is still
                                // empty.
                                if (cardRowList == null || cardRowList.size() <= 0) {
                                    showNoData();
                                    isEnd = true;
                                } else {
                                    loadData(cardRowList);
                                }
                            }
                        })
                        .container(this)
                        .build();
            }
        }
    }

    @Override
    public void handleEvent(Object event) {
        super.handleEvent(event);
        if (event instanceof NotifyEvent) {
            NotifyEvent evt = (NotifyEvent) event;
            if (evt.getType() == NotifyEvent.Type.ERROR_RETRY) {
                // Only the fragment whose menu id equals the payload reloads; showErorData gives
                // the error card that same id.
                int menuid = (int) evt.getPayLoad();
                if (item != null && item.getId() == menuid) {
                    loadData();
                }
            }
            if (evt.getType() == NotifyEvent.Type.REFRESH_HOME) {
                // Clearing both lists makes the reload start at offset 0; isEnd is reset and
                // isLoading is left as it is.
                isEnd = false;
                mAdapter.clear();
                listData.clear();
                setAdapter(mAdapter);
                loadData();
            }
        }
    }

    /**
     * Adds a titled no-data card only when the grid is empty, so an empty later page leaves
     * earlier results in place.
     */
    protected void showNoData() {
        if(mAdapter.size() <= 0) {
            Card noDataCard = new Card();
            noDataCard.setTitle(getString(R.string.fav_no_data));
            noDataCard.setType(Card.Type.NO_DATA);

            List<Card> cardRowList = new ArrayList<>();
            cardRowList.add(noDataCard);
            loadData(cardRowList);
        }
    }

    protected void showErorData() {
        if(mAdapter.size() <= 0) {
            Card noDataCard = new Card();
            // The error card carries the menu id when it is positive, which is the id an
            // ERROR_RETRY event is compared with.
            if (item != null && item.getId() > 0) {
                noDataCard.setId((int) item.getId());
            }
            noDataCard.setType(Card.Type.DATA_ERROR);

            List<Card> cardRowList = new ArrayList<>();
            cardRowList.add(noDataCard);
            loadData(cardRowList);
        }
    }

    /**
     * True when the card sits on the last 4-column row of listData. Example: 10 cards give 3 rows;
     * a card at index 8 gives pos 9, which is row 3, so true, while index 7 gives pos 8, row 2, so
     * false.
     */
    private boolean isGridComeLast(Card selectedCard) {
        int pos = DataUtil.getLastPostIndex(listData, selectedCard) + 1;

        // rows of 4 columns, rounded up
        int size = listData.size();
        int allRows = (size / 4) +
                (size % 4 != 0 ? 1 : 0);
        int posRow = (pos / 4) +
                (pos % 4 != 0 ? 1 : 0);

        return (allRows == posRow);
    }

    private boolean isLoadMore(Card selectedCard) {
        return !isLoading && !isEnd && isGridComeLast(selectedCard);
    }

    /**
     * Non-Card items count as real content, and only NO_DATA and DATA_ERROR cards count as
     * placeholders.
     */
    private boolean isPlaceholder(Object item) {
        return item instanceof Card && (((Card) item).getType() == Card.Type.NO_DATA
                || ((Card) item).getType() == Card.Type.DATA_ERROR);
    }

    @Override
    protected boolean isListenOnSleep() {
        return true;
    }
}
