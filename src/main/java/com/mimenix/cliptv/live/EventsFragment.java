/*
 * Shows the TV programs of one menu entry as a four-column grid loaded 32 at a time. Programs come
 * from the featured list when the menu item is hard-added, and from the recorded programs of that
 * menu id otherwise. loadData() builds the request with an offset equal to the real cards held.
 * Its callback hands non-empty pages to loadData(List) or puts up a placeholder card, which
 * showingPlaceholder tracks. Selecting a card in the last row fetches the next page. A click opens
 * the player for a program on air, a waiting alert for an upcoming one, or the player in schedule
 * mode for a recorded one.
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
import com.mimenix.cliptv.model.TvProgram;
import com.mimenix.cliptv.model.Type;
import com.mimenix.cliptv.model.mapper.TvProgramModelCardMapper;
import com.mimenix.cliptv.shared.MemoryShared;
import com.mimenix.cliptv.util.DataUtil;
import com.mimenix.cliptv.util.DateTimeUtil;
import com.mimenix.cliptv.util.GaUtil;
import com.vn.mimenix.base.model.VegaObject;
import com.vn.mimenix.net.RequestLoader;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class EventsFragment extends GridFragment {

    /**
     * Handed to VerticalGridPresenter's constructor as its focus zoom setting.
     */
    private final int ZOOM_FACTOR = 2;
    private ArrayObjectAdapter mAdapter;

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter must be built before loadData(), because showNoData and showErorData read
        // mAdapter without a null check.
        setupAdapter();
        loadData();
    }

    private void setupAdapter() {
        VerticalGridPresenter presenter = new VerticalGridPresenter(ZOOM_FACTOR);

        presenter.setShadowEnabled(false);
        // Four columns here must match the divisor 4 in isGridComeLast.
        presenter.setNumberOfColumns(4);
        setGridPresenter(presenter);

        CardPresenterSelector cardPresenter = new CardPresenterSelector(getActivity());
        mAdapter = new ArrayObjectAdapter(cardPresenter);
        setAdapter(mAdapter);
        mAdapter.notifyArrayItemRangeChanged(0, 0);

        setOnItemViewClickedListener(new OnItemViewClickedListener() {
            @Override public void onItemClicked(Presenter.ViewHolder itemViewHolder, Object item,
                    RowPresenter.ViewHolder rowViewHolder, Row row) {

                final Card card = (Card) item;
                if(card != null) {
                    // The payload is cast to TvProgram; a card whose payload is null does nothing
                    // on click.
                    final TvProgram program = (TvProgram)card.getPayLoad();
                    if(program != null) {
                        Bundle arg = getArguments();
                        if (arg != null) {
                            MenuHeaderItem menuHeader = (MenuHeaderItem) arg.getSerializable("BUNDER_CARD");
                            if (menuHeader != null && MemoryShared.getDefault().getMainMenu() != null) {
                                String itemLabel = program.getTitle();
                                // The analytics label joins the channel name and the title with an
                                // underscore when a channel name exists, so channel A and program
                                // B give A_B.
                                if(program.getLive_channel_name() != null){
                                    itemLabel = program.getLive_channel_name() + "_" + program.getTitle();
                                }
                                GaUtil.getInstant(getActivity()).sendDetailMenu(MemoryShared.getDefault().getMainMenu().getTitle(), menuHeader.getName(), itemLabel);
                            }
                        }

                        // The branches are tried in order, so an on-air program never reaches the
                        // alert or catch-up cases. A program that matches none of the three
                        // ignores the click.
                        if(DateTimeUtil.isPlaying(program.getStart_timestamp(), program.getEnd_timestamp(),
                                program.getSystem_time())){
                            //playing
                            Bundle bundle = new Bundle();
                            // The clicked card goes to the player as it is, with no data type set
                            // here.
                            bundle.putSerializable("BUNDER_CARD", card);
                            Intent intent = new Intent(getActivity(), LiveTvPlayerActivity.class);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }else if(DateTimeUtil.isInNext(program.getStart_timestamp(), program.getEnd_timestamp(),
                                program.getSystem_time())){
                            //create alert
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("BUNDER_CARD", card);
                            // An upcoming program opens the alert screen with the same card in the
                            // bundle.
                            Intent intent = new Intent(getActivity(), WaitingTvProgramAlertActivity.class);
                            intent.putExtras(bundle);
                            startActivity(intent);

                        }else if(program.getIs_recorded() == 1){
                            //catchup event
                            Intent intent = new Intent(getActivity(), LiveTvPlayerActivity.class);
                            Bundle bundle = new Bundle();
                            Card newItem = new Card();
                            // Catch-up builds a new card of type LIVE_CHANNEL_SCHEDULE with only
                            // the program as payload, so the player gets the schedule type rather
                            // than the grid card.
                            newItem.setDataType(Type.LIVE_CHANNEL_SCHEDULE);
                            newItem.setPayLoad(program);
                            bundle.putSerializable("BUNDER_CARD", newItem);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                    }
                }
            }
        });
        setOnItemViewSelectedListener(new OnItemViewSelectedListener() {
            @Override public void onItemSelected(Presenter.ViewHolder itemViewHolder, Object item,
                    RowPresenter.ViewHolder rowViewHolder, Row row) {
                Card cardRow = (Card) item;
                // isLoadMore stops this from starting overlapping requests or paging past an empty
                // page.
                if (isLoadMore(cardRow)) {
                    loadData();
                }
            }
        });
    }


    /**
     * Appends a page. When listData is empty or holds only a placeholder card, the adapter and
     * listData are cleared first so a lone placeholder card is dropped.
     */
    private void loadData(List<Card> cardRowList) {
        if (listData.size() == 0 || showingPlaceholder) {
            mAdapter.clear();
            listData.clear();
            // The flag is reset because the placeholder has just been removed.
            showingPlaceholder = false;
        }
        // The insert position is the current adapter size, so each page is appended after the
        // earlier ones.
        mAdapter.addAll(mAdapter.size() > 0 ? mAdapter.size() : 0, cardRowList);
        // listData stays in step with the adapter and drives both the offset and the last-row
        // check.
        listData.addAll(cardRowList);
        getMainFragmentAdapter().getFragmentHost().notifyDataReady(getMainFragmentAdapter());
        loadFont();
    }



    /**
     * The menu entry from the arguments, refreshed by each loadData() call. Its hard-added flag
     * picks the endpoint.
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
                int offset = 0;
                // The offset counts the programs in listData, excluding any placeholder card added
                // earlier.
                if (listData != null && listData.size() > 0 && !showingPlaceholder) {
                    offset = listData.size();
                }

                // The featured endpoint takes no menu id. For each menu item that is not
                // hard-added, it is replaced by the recorded-programs endpoint for that id.
                Observable<VegaObject<List<TvProgram>>> api = this.api.tvFeatures(
                                32, offset);
                if(!item.isHardAdded()) {
                    api = this.api.tvProgramRecordeds((int)item.getId(),
                            32, offset);
                }

                // mapper::transform turns the program list into cards before the callback runs.
                TvProgramModelCardMapper mapper = new TvProgramModelCardMapper();
                new RequestLoader.Builder().api(api
                                .map(mapper::transform))
                        .callback(new RequestLoader.CallBack<List<Card>>() {
                            @Override public void onStart() {
                                // Only the first page shows the full loading indicator.
                                if (listData == null || listData.size() == 0) {
                                    showLoading();
                                }
                                // isLoading stays true until onError or onFinish, which blocks
                                // isLoadMore in the meantime.
                                isLoading = true;
                            }

                            @Override public void onError(Throwable t) {
                                hideLoading();
                                isLoading = false;
                                // showErorData adds the retry card only to an empty grid. A failed
                                // later page therefore leaves its cards and isEnd false, and the
                                // next last-row selection tries again.
                                showErorData();
                            }

                            @Override public void onFinish(List<Card> cardRowList) {
                                hideLoading();
                                isLoading = false;

                                // A null or empty page sets isEnd, which stops paging. A
                                // placeholder is added only if the grid is still empty.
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
                int menuid = (int) evt.getPayLoad();
                // Retry events match on the fixed id 1000000 that showErorData puts on its error
                // card, not on the menu id.
                if(1000000 == menuid){
                    loadData();
                }
            }
        }
    }


    protected void showNoData() {
        // Only an empty grid gets the placeholder.
        if (mAdapter.size() <= 0) {
            Card noDataCard = new Card();
            noDataCard.setType(Card.Type.NO_DATA);
            List<Card> cardRowList = new ArrayList<>();
            cardRowList.add(noDataCard);
            loadData(cardRowList);
            // This is set after loadData(List), which clears the flag while emptying the lists.
            // Setting it first would be undone. The next real page would then be appended after
            // the placeholder instead of replacing it, and the offset would count it.
            showingPlaceholder = true;
        }
    }

    protected void showErorData() {
        if (mAdapter.size() <= 0) {
            Card noDataCard = new Card();
            // The same fixed id that handleEvent checks for a retry.
            noDataCard.setId(1000000);
            noDataCard.setType(Card.Type.DATA_ERROR);
            List<Card> cardRowList = new ArrayList<>();
            cardRowList.add(noDataCard);
            loadData(cardRowList);
            // Set after loadData(List) for the same reason as in showNoData.
            showingPlaceholder = true;
        }
    }

    /**
     * Mirrors the adapter contents and is changed only in loadData(List).
     */
    private List<Card> listData = new ArrayList<>();
    /**
     * True while the grid holds only a placeholder card; loadData(List) and the offset check both
     * rely on it.
     */
    private boolean showingPlaceholder = false;
    /**
     * Set once a page comes back empty. Nothing in this class clears it.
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
        // Both counts are rounded up to whole rows of four. With 40 cards there are 10 rows. If
        // getLastPostIndex returns 36, currentPos is 37 and its row is 9 plus 1 for the remainder,
        // so 10, and the check is true. An index of 35 gives row 9 and false.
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
