/*
 * Shows the live TV channels of one menu entry as a four-column grid that fills page by page.
 * loadData() reads the menu item from the fragment arguments and requests 32 channels, starting at
 * the number of cards already shown. Its callback passes a non-empty page to loadData(List), which
 * appends it to both the adapter and listData. When nothing is shown yet and the request fails or
 * returns nothing, the callback puts up a placeholder card instead. Selecting a card in the last
 * grid row asks for the next page, guarded by isLoading and isEnd. Clicking a channel opens
 * LiveTvPlayerActivity with that card, and an ERROR_RETRY event for this menu reloads.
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
import com.mimenix.cliptv.cards.models.Card;
import com.mimenix.cliptv.cards.models.MenuHeaderItem;
import com.mimenix.cliptv.cards.presenters.CardPresenterSelector;
import com.mimenix.cliptv.event.NotifyEvent;
import com.mimenix.cliptv.live.player.LiveTvPlayerActivity;
import com.mimenix.cliptv.model.Type;
import com.mimenix.cliptv.model.mapper.ChannelModelCardMapper;
import com.mimenix.cliptv.shared.MemoryShared;
import com.mimenix.cliptv.util.DataUtil;
import com.mimenix.cliptv.util.GaUtil;
import com.vn.mimenix.net.RequestLoader;

import java.util.ArrayList;
import java.util.List;

public class ChannelsFragment extends GridFragment {

    /**
     * Handed to VerticalGridPresenter's constructor as its focus zoom setting.
     */
    private final int ZOOM_FACTOR = 2;
    private ArrayObjectAdapter mAdapter;

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The adapter must exist before loadData() runs, because the offset, showNoData and
        // showErorData all read mAdapter.
        setupAdapter();
        loadData();
    }

    private void setupAdapter() {
        VerticalGridPresenter presenter = new VerticalGridPresenter(ZOOM_FACTOR);

        presenter.setShadowEnabled(false);
        // Four columns here must match the divisor 4 in isGridComeLast, or the last-row check will
        // misjudge positions.
        presenter.setNumberOfColumns(4);
        setGridPresenter(presenter);

        CardPresenterSelector cardPresenter = new CardPresenterSelector(getActivity());
        mAdapter = new ArrayObjectAdapter(cardPresenter);
        setAdapter(mAdapter);
        mAdapter.notifyArrayItemRangeChanged(0, 0);

        setOnItemViewClickedListener(new OnItemViewClickedListener() {
            @Override public void onItemClicked(Presenter.ViewHolder itemViewHolder, Object item,
                    RowPresenter.ViewHolder rowViewHolder, Row row) {

                Card card = (Card) item;
                // Placeholder cards stand for no channel, so clicks on them are ignored.
                if (card.getType() == Card.Type.NO_DATA || card.getType() == Card.Type.DATA_ERROR) {
                    return;
                }
                // The clicked card is tagged as a live channel before it goes into the bundle, so
                // the player receives that type.
                card.setDataType(Type.LIVE_CHANNEL);
                Bundle arg = getArguments();
                if (arg != null) {
                    // Reads the same arguments key that loadData uses. The analytics event is sent
                    // only when both the menu header and the main menu are present.
                    MenuHeaderItem menuHeader = (MenuHeaderItem) arg.getSerializable("BUNDER_CARD");
                    if(menuHeader != null && MemoryShared.getDefault().getMainMenu() != null) {
                        GaUtil.getInstant(getActivity()).sendDetailMenu(MemoryShared.getDefault().getMainMenu().getTitle(),
                                menuHeader.getName(), card.getTitle());
                    }
                }

                Intent intent = new Intent(
                        new Intent(getActivity(), LiveTvPlayerActivity.class));
                Bundle bundle = new Bundle();
                bundle.putSerializable("BUNDER_CARD", card);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        setOnItemViewSelectedListener(new OnItemViewSelectedListener() {
            @Override public void onItemSelected(Presenter.ViewHolder itemViewHolder, Object item,
                    RowPresenter.ViewHolder rowViewHolder, Row row) {
                Card cardRow = (Card) item;
                // Every focus change may start the next page. isLoadMore keeps a second request
                // from starting while one is in flight or after the list has ended.
                if (isLoadMore(cardRow)) {
                    loadData();
                }
            }
        });
    }


    /**
     * Appends a page to the adapter and to listData. When listData is empty or holds a lone
     * placeholder card, both are cleared first so the placeholder is dropped.
     */
    private void loadData(List<Card> cardRowList) {
        if (listData.size() == 0 || (listData.size() == 1 && (listData.get(0).getType() == Card.Type.DATA_ERROR
                || listData.get(0).getType() == Card.Type.NO_DATA))) {
            mAdapter.clear();
            listData.clear();
        }

        // Inserting at the current size appends, so earlier pages keep their positions.
        mAdapter.addAll(mAdapter.size(), cardRowList);
        // listData is kept in step with the adapter, and isGridComeLast reads positions from it.
        listData.addAll(cardRowList);
        getMainFragmentAdapter().getFragmentHost().notifyDataReady(getMainFragmentAdapter());
        //Load font after add data loading finish
        loadFont();
    }


    /**
     * The menu entry from the arguments. It is set on each loadData() call and read by handleEvent
     * and showErorData.
     */
    MenuHeaderItem item = null;

    private void loadData() {
        Bundle arg = getArguments();
        if (arg != null) {
            if (arg != null) {
                try {
                    // If the stored value is not a MenuHeaderItem, the cast throws and the trace
                    // is printed. item then keeps its previous value, which is null on the first
                    // call.
                    item = (MenuHeaderItem) arg.getSerializable("BUNDER_CARD");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (item != null) {
                // The offset is the number of cards already shown. For example, it is 64 after two
                // full pages. A lone placeholder card in the adapter does not count.
                int offset = 0;
                if (mAdapter != null && mAdapter.size() > 0) {
                    offset = mAdapter.size();
                    Card first = (Card) mAdapter.get(0);
                    if (offset == 1 && (first.getType() == Card.Type.DATA_ERROR
                            || first.getType() == Card.Type.NO_DATA)) {
                        offset = 0;
                    }
                }

                ChannelModelCardMapper mapper = new ChannelModelCardMapper();
                // Each request asks for up to 32 channels of this menu starting at offset.
                // mapper::transform turns the result into cards before the callback sees it.
                new RequestLoader.Builder().api(
                        api.tvChannels((int) item.getId(), 32, offset)
                                .map(mapper::transform))
                        .callback(new RequestLoader.CallBack<List<Card>>() {
                            @Override public void onStart() {
                                // The full loading indicator appears only for the first page;
                                // later pages load behind the visible grid.
                                if (mAdapter == null || mAdapter.size() == 0) {
                                    showLoading();
                                }
                                // isLoading stays true until onError or onFinish, which blocks
                                // isLoadMore from starting overlapping requests.
                                isLoading = true;
                            }

                            @Override public void onError(Throwable t) {
                                hideLoading();
                                // If a later page fails, the grid keeps its cards and isEnd stays
                                // false, because showErorData acts only on an empty adapter.
                                // Reaching the last row again therefore retries.
                                showErorData();
                                isLoading = false;
                            }

                            @Override public void onFinish(List<Card> cardRowList) {
                                hideLoading();
                                isLoading = false;

                                // A null or empty page ends paging. showNoData adds its card only
                                // when nothing is shown, so an empty third page just stops further
                                // requests.
                                if (cardRowList != null && cardRowList.size() > 0) {
                                    loadData(cardRowList);
                                } else {
                                    showNoData();
                                    isEnd = true;
                                }
                            }
                        })
                        .container(this)
                        .build();
            }
        }
    }

    @Override public void handleEvent(Object e) {
        super.handleEvent(e);
        if (e instanceof NotifyEvent) {
            NotifyEvent evt = (NotifyEvent) e;
            if(evt.getType() == NotifyEvent.Type.ERROR_RETRY) {
                // The payload is cast to int. The fragment reloads only when it equals this
                // fragment's menu id, the same id that showErorData puts on the error card.
                int menuid = (int) evt.getPayLoad();
                if(item != null && item.getId() == menuid){
                    loadData();
                }
            }
        }
    }


    protected void showNoData() {
        // Only an empty grid gets the placeholder. loadData(List) then holds it as a lone card, so
        // the next real page replaces it.
        if (mAdapter.size() <= 0) {
            Card noDataCard = new Card();
            noDataCard.setType(Card.Type.NO_DATA);
            List<Card> cardRowList = new ArrayList<>();
            cardRowList.add(noDataCard);
            loadData(cardRowList);
        }
    }

    protected void showErorData() {
        if (mAdapter.size() <= 0) {
            Card noDataCard = new Card();
            // The error card carries the menu id only when that id is positive; otherwise its id
            // is left as Card sets it.
            if(item != null && item.getId() > 0){
                noDataCard.setId((int)item.getId());
            }
            noDataCard.setType(Card.Type.DATA_ERROR);
            List<Card> cardRowList = new ArrayList<>();
            cardRowList.add(noDataCard);
            loadData(cardRowList);
        }
    }

    /**
     * Mirrors the adapter contents and is changed only in loadData(List).
     */
    private List<Card> listData = new ArrayList<>();
    /**
     * Set once a page comes back empty. Nothing in this class clears it, so isLoadMore stops
     * asking for pages.
     */
    private boolean isEnd = false;
    private boolean isLoading = false;

    private boolean isLoadMore(Card card) {
        // All three must hold: no request in flight, no empty page seen yet, and the selected card
        // in the last row.
        if (isLoading == false && isEnd == false && isGridComeLast(card)) {
            return true;
        }
        return false;
    }

    private boolean isGridComeLast(Card card) {
        int currentPos = DataUtil.getLastPostIndex(listData, card) + 1;
        int totalSize = listData.size();
        // Both counts are rounded up to whole rows of four. With 32 cards there are 8 rows. If
        // getLastPostIndex returns 29, currentPos is 30 and its row is 7 plus 1 for the remainder,
        // so 8, and the check is true. An index of 27 gives row 7 and false.
        int totalRowInGrid = totalSize / 4;
        if (totalSize % 4 != 0) {
            totalRowInGrid++;
        }

        int currentPosRow = currentPos / 4;
        if (currentPos % 4 != 0) {
            currentPosRow++;
        }
        return totalRowInGrid == currentPosRow;
    }
}
