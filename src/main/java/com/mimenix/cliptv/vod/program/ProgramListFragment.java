/*
 * Shows the programs of one menu item in a four-column grid and pages more in as the user reaches
 * the last row. loadData() reads the item from the arguments and requests 32 programs from an
 * offset equal to the cards already shown. Its callback appends them, or on an empty reply marks
 * the end and may insert a no-data card. isLoading and isEnd gate further requests. hasPlaceholder
 * marks a lone no-data or error card that the next real page replaces. Clicks open a screen chosen
 * by the card's data type.
 */
package com.mimenix.cliptv.vod.program;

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
import com.mimenix.cliptv.model.Program;
import com.mimenix.cliptv.model.Type;
import com.mimenix.cliptv.model.mapper.ProgramModelCardMapper;
import com.mimenix.cliptv.shared.MemoryShared;
import com.mimenix.cliptv.util.DataUtil;
import com.mimenix.cliptv.util.GaUtil;
import com.mimenix.cliptv.vod.film.detail.FilmDetailActivity;
import com.mimenix.cliptv.vod.player.FilmPlayerActivity;
import com.mimenix.cliptv.vod.program.detail.ProgramDetailActivity;
import com.vn.mimenix.base.model.VegaObject;
import com.vn.mimenix.net.RequestLoader;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class ProgramListFragment extends GridFragment {

    private ArrayObjectAdapter mAdapter;

    /**
     * Passed to the grid presenter as its focus zoom factor.
     */
    private final int ZOOM_FACTOR = 2;

    private List<Card> listData = new ArrayList<>();
    private boolean isEnd = false;
    private boolean isLoading = false;
    private boolean hasPlaceholder = false;

    /**
     * The menu item is taken from the arguments on every loadData call and stays null when none is
     * passed.
     */
    MenuHeaderItem item = null;

    public ProgramListFragment() {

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
        // The column count of 4 is repeated in isGridComeLast, so the two must change together.
        presenter.setNumberOfColumns(4);

        setGridPresenter(presenter);

        CardPresenterSelector cardPresenter = new CardPresenterSelector(getActivity());
        mAdapter = new ArrayObjectAdapter(cardPresenter);
        setAdapter(mAdapter);
        mAdapter.notifyArrayItemRangeChanged(0, 0);
        setOnItemViewClickedListener(new OnItemViewClickedListener() {
            @Override
            public void onItemClicked(Presenter.ViewHolder itemViewHolder, Object item, RowPresenter.ViewHolder rowViewHolder, Row row) {

                Card card = (Card) item;
                Bundle bd = getArguments();
                if (bd != null) {
                    MenuHeaderItem menuItem = (MenuHeaderItem) bd.getSerializable("BUNDER_CARD");
                    if (menuItem != null
                            && MemoryShared.getDefault().getMainMenu() != null) {
                        // Records an analytics event from the main menu title and "Click " plus
                        // the item name, only when both exist. It is sent before the type check,
                        // so clicks that open nothing are counted too.
                        GaUtil.getInstant().sendEvent(MemoryShared.getDefault().getMainMenu().getTitle(), "Click " + menuItem.getName(), null);
                    }
                }


                if (card != null) {
                    // SHOW opens program detail, CLIP the player and FILM film detail; any other
                    // data type opens nothing.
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
                }
            }
        });

        setOnItemViewSelectedListener(new OnItemViewSelectedListener() {
            @Override
            public void onItemSelected(Presenter.ViewHolder itemViewHolder, Object item, RowPresenter.ViewHolder rowViewHolder, Row row) {
                Card card = (Card) item;
                // Selecting a card in the last grid row asks for the next page, unless a request
                // is running or the end was reached.
                if (isLoadMore(card)) {
                    loadData();
                }
            }
        });
    }

    private void loadData(List<Card> cardRowList) {

        // A size of 0 or 1 covers an empty grid or a lone placeholder. Both stores are cleared so
        // real cards replace it.
        if (listData.size() == 0 || listData.size() == 1) {
            mAdapter.clear();
            listData.clear();
            hasPlaceholder = false;
        }
        // The ternary always yields mAdapter.size(), so new cards are appended at the end.
        mAdapter.addAll(mAdapter.size() > 0 ? mAdapter.size() : 0, cardRowList);
        listData.addAll(cardRowList);
        getMainFragmentAdapter().getFragmentHost().notifyDataReady(getMainFragmentAdapter());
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

        int offset = 0;
        // The offset counts shown cards but not a placeholder. With 32 cards shown, the next
        // request starts at 32; with only an error card, it starts again at 0.
        if (mAdapter != null && mAdapter.size() > 0 && !hasPlaceholder) {
            offset = mAdapter.size();
        }

        if (item != null) {
            RequestLoader.Builder builder = new RequestLoader.Builder();
            Observable<VegaObject<List<Program>>> observable = api.programList((int) item.getId(), 32, offset);
            ProgramModelCardMapper mapper = new ProgramModelCardMapper();
            builder.api(observable.map(mapper::transform)).callback(new RequestLoader.CallBack<List<Card>>() {
                @Override
                public void onStart() {
                    // The loading indicator appears only for an empty grid, so paging does not
                    // cover cards already shown.
                    if (mAdapter == null || mAdapter.size() == 0) {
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
                    if (cardRowList != null && cardRowList.size() > 0) {
                        loadData(cardRowList);
                    } else {
                        // A null or empty page sets isEnd, which stops paging. The no-data card is
                        // added only if the grid is still empty.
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
                // The payload is read as a menu id, and only the page whose item id matches
                // reloads.
                int menuid = (int) evt.getPayLoad();

                if (item != null && item.getId() == menuid) {
                    loadData();
                }
            }
        }
    }


    protected void showNoData() {

        if (mAdapter.size() <= 0) {

            Card noDataCard = new Card();
            noDataCard.setType(Card.Type.NO_DATA);
            List<Card> cardRowList = new ArrayList<>();
            cardRowList.add(noDataCard);
            loadData(cardRowList);
            // Set after loadData(list), which resets it, so the next offset and append treat this
            // card as a placeholder.
            hasPlaceholder = true;
        }
    }

    protected void showErorData() {

        if (mAdapter.size() <= 0) {
            Card noDataCard = new Card();
            if (item != null && item.getId() > 0) {
                // The error card gets the item's id, narrowed to int, only when it is positive.
                noDataCard.setId((int) item.getId());
            }
            noDataCard.setType(Card.Type.DATA_ERROR);
            List<Card> cardRowList = new ArrayList<>();
            cardRowList.add(noDataCard);
            loadData(cardRowList);
            hasPlaceholder = true;
        }
    }

    // True when the selected card is in the last row of the 4-column grid
    private boolean isGridComeLast(Card selectedCard) {
        int pos = DataUtil.getLastPostIndex(listData, selectedCard);
        pos += 1;
        int size = listData.size();
        // Rows are counted with rounding up. With 10 cards there are 3 rows: index 8 gives pos 9,
        // row 3, the last row; index 7 gives pos 8, row 2.
        int allRows = (size % 4 == 0 ? size / 4 : ((size / 4) + 1));
        int posRow = (pos % 4 == 0 ? pos / 4 : ((pos / 4) + 1));
        return allRows == posRow;
    }

    private boolean isLoadMore(Card selectedCard) {
        if (!isLoading && !isEnd && isGridComeLast(selectedCard)) {
            return true;
        } else {
            return false;
        }
    }

}
