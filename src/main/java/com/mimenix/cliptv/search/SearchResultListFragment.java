/*
 * Shows search results as a three-column grid of cards and loads more pages as the user moves
 * toward the bottom. A SearchEvent sets the keyword and starts a new search. loadData(boolean)
 * fetches 24 results at an offset equal to the number of cards already shown, maps them to cards
 * and appends them to both the adapter and listData. Selecting a card in the last row fetches the
 * next page unless a request is running or a page came back empty, and searchGeneration makes
 * replies to superseded searches be dropped. Clicking a card opens a screen chosen by its data
 * type.
 */
package com.mimenix.cliptv.search;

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
import com.mimenix.cliptv.cards.presenters.CardPresenterSelector;
import com.mimenix.cliptv.event.SearchEvent;
import com.mimenix.cliptv.live.WaitingTvProgramAlertActivity;
import com.mimenix.cliptv.live.player.LiveTvPlayerActivity;
import com.mimenix.cliptv.model.SearchObject;
import com.mimenix.cliptv.model.TvProgram;
import com.mimenix.cliptv.model.Type;
import com.mimenix.cliptv.model.mapper.SearchModelCardMapper;
import com.mimenix.cliptv.util.DataUtil;
import com.mimenix.cliptv.util.DateTimeUtil;
import com.mimenix.cliptv.util.GaUtil;
import com.mimenix.cliptv.vod.film.detail.FilmDetailActivity;
import com.mimenix.cliptv.vod.player.FilmPlayerActivity;
import com.mimenix.cliptv.vod.program.detail.ProgramDetailActivity;
import com.vn.mimenix.base.model.VegaObject;
import com.vn.mimenix.base.util.SharedPrefsUtils;
import com.vn.mimenix.net.RequestLoader;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class SearchResultListFragment extends GridFragment {
    private ArrayObjectAdapter mAdapter;
    /**
     * Passed to VerticalGridPresenter as its focus zoom factor.
     */
    private final int ZOOM_FACTOR = 2;
    /**
     * Mirrors the adapter's cards in the same order; isGridComeLast uses it to work out which row
     * the selected card is in.
     */
    private List<Card> listData = new ArrayList<>();
    /**
     * Set when a page returns no cards, which stops further paging until a new search resets it.
     */
    private boolean isEnd = false;
    /**
     * True from a request's onStart until the current search's reply or error arrives; it blocks a
     * second page request in the meantime.
     */
    private boolean isLoading = false;
    private String keyword = "";
    /**
     * Incremented on each new search; every request captures the value it started with, so
     * callbacks for older searches can tell they are stale.
     */
    private int searchGeneration = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupAdapter();
        // The first search runs with an empty keyword as soon as the fragment is created.
        loadData(true);
    }

    @Override
    protected int getColumn() {
        // Used both by the grid presenter and by the row arithmetic in isGridComeLast, so the two
        // always agree.
        return 3;
    }

    private void setupAdapter() {
        VerticalGridPresenter presenter = new VerticalGridPresenter(ZOOM_FACTOR);
        presenter.setShadowEnabled(false);
        presenter.setNumberOfColumns(getColumn());
        setGridPresenter(presenter);
        CardPresenterSelector cardPresenter = new CardPresenterSelector(getActivity());
        mAdapter = new ArrayObjectAdapter(cardPresenter);
        setAdapter(mAdapter);

        setOnItemViewClickedListener(new OnItemViewClickedListener() {
            @Override
            public void onItemClicked(Presenter.ViewHolder itemViewHolder, Object item,
                                      RowPresenter.ViewHolder rowViewHolder, Row row) {
                Card card = (Card) item;
                // Each click is logged with the current keyword and the card title before any
                // navigation.
                GaUtil.getInstant().sendEvent("Tìm kiếm", keyword, card.getTitle());
                Intent intent;
                // The type checks are separate ifs, and each card type matches at most one of
                // them; a type not listed opens nothing beyond the analytics event.
                if (card.getDataType() == Type.LIVE_CHANNEL) {
                    intent = new Intent(getActivity(), LiveTvPlayerActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("BUNDER_CARD", card);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                if (card.getDataType() == Type.FILM) {
                    intent = new Intent(getActivity(), FilmDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("BUNDER_CARD", card);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }

                if (card.getDataType() == Type.SHOW) {
                    intent = new Intent(getActivity(), ProgramDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("BUNDER_CARD", card);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }

                if (card.getDataType() == Type.CLIP) {
                    intent = new Intent(getActivity(), FilmPlayerActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("BUNDER_CARD", card);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }


                // Schedule results carry a SearchObject payload, which is copied into a TvProgram
                // so the player screens receive a live channel card.
                if (card.getDataType() == Type.LIVE_CHANNEL_SCHEDULE) {
                    SearchObject searchObject = (SearchObject) card.getPayLoad();
                    // A null payload means the click does nothing beyond the analytics event.
                    if (searchObject != null) {
                        TvProgram tvProgram = new TvProgram();
                        tvProgram.setDay(searchObject.getDay());
                        tvProgram.setEnd_timestamp(searchObject.getEnd_timestamp());
                        tvProgram.setEnd_time(searchObject.getEnd_time());
                        tvProgram.setStart_time(searchObject.getStart_time());
                        tvProgram.setStart_timestamp(searchObject.getStart_timestamp());
                        tvProgram.setLive_channel_id(searchObject.getLive_channel_id());
                        tvProgram.setLive_channel_name(searchObject.getLive_channel_name());
                        tvProgram.setTitle(searchObject.getTitle());
                        // channelCard gets the channel id, type LIVE_CHANNEL and the TvProgram payload
                        // before it is passed on.
                        Card channelCard = (Card) card.clone();
                        channelCard.setId(tvProgram.getLive_channel_id());
                        channelCard.setDataType(Type.LIVE_CHANNEL);
                        channelCard.setPayLoad(tvProgram);
                        // A programme that DateTimeUtil reports as playing opens the live player.
                        // One reported as next opens the waiting alert. In any other case the
                        // original schedule card goes to the live player.
                        if (DateTimeUtil.isPlaying(tvProgram.getStart_timestamp(), tvProgram.getEnd_timestamp())) {
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("BUNDER_CARD", channelCard);
                            Intent i = new Intent(getActivity(), LiveTvPlayerActivity.class);
                            i.putExtras(bundle);
                            startActivity(i);
                        } else if (DateTimeUtil.isInNext(tvProgram.getStart_timestamp(), tvProgram.getEnd_timestamp())) {

                            Bundle bundle = new Bundle();
                            bundle.putSerializable("BUNDER_CARD", channelCard);
                            Intent i = new Intent(getActivity(), WaitingTvProgramAlertActivity.class);
                            i.putExtras(bundle);
                            startActivity(i);

                        } else {

                            Intent i = new Intent(getActivity(), LiveTvPlayerActivity.class);
                            Bundle bundle = new Bundle();
                            // This branch sends the original card, not channelCard, keeping type
                            // LIVE_CHANNEL_SCHEDULE and its SearchObject payload.
                            card.setDataType(Type.LIVE_CHANNEL_SCHEDULE);
                            bundle.putSerializable("BUNDER_CARD", card);
                            i.putExtras(bundle);
                            startActivity(i);
                        }
                    }
                }
            }
        });

        setOnItemViewSelectedListener(new OnItemViewSelectedListener() {
            @Override
            public void onItemSelected(Presenter.ViewHolder itemViewHolder, Object item, RowPresenter.ViewHolder rowViewHolder,
                                       Row row) {
                Card card = (Card) item;
                // Reaching a card in the last row triggers the next page; isLoadMore checks the
                // loading and end flags first.
                if (isLoadMore(card)) {
                    loadData(false);
                }
            }
        });
    }

    private void loadData(List<Card> cardRowList) {
        // Adding to listData and the adapter together keeps them the same length, so the next
        // offset and the row arithmetic match what is displayed.
        listData.addAll(cardRowList);
        // New cards go after the ones shown, in the same order as listData.
        mAdapter.addAll(mAdapter.size(), cardRowList);
    }

    private void loadData(boolean isNew) {
        // A new search clears both the adapter and listData so the offset starts again at 0, and
        // may page again.
        if (isNew) {
            mAdapter.clear();
            listData.clear();
            isEnd = false;
            searchGeneration++;
        }
        // The callbacks compare this captured value with searchGeneration to ignore replies from
        // earlier keywords.
        final int requestGeneration = searchGeneration;
        int offset = 0;
        // The offset is the number of cards already shown; after two full pages of 24 it is 48.
        if (mAdapter != null && mAdapter.size() > 0) {
            offset = mAdapter.size();
        }
        RequestLoader.Builder builder = new RequestLoader.Builder();
        Observable<VegaObject<List<SearchObject>>> observable = api.searchList(keyword, 24, offset);
        final SearchModelCardMapper mapper = new SearchModelCardMapper();
        builder.api(observable.map(new Func1<VegaObject<List<SearchObject>>, List<Card>>() {
            @Override
            public List<Card> call(VegaObject<List<SearchObject>> o) {
                return mapper.transform(o);
            }
        }))
                .callback(new RequestLoader.CallBack<List<Card>>() {
                    @Override
                    public void onStart() {
                        // onStart sets the flag without checking the generation, because it
                        // belongs to the request being started.
                        isLoading = true;
                    }

                    @Override
                    public void onError(Throwable t) {
                        // An error from a superseded search is dropped without a toast and without
                        // touching isLoading, which the newer request now owns.
                        if (requestGeneration != searchGeneration) {
                            return;
                        }
                        showToastMessage(getString(R.string.api_error));
                        isLoading = false;
                    }

                    @Override
                    public void onFinish(List<Card> cards) {
                        if (requestGeneration != searchGeneration) {
                            return;
                        }
                        isLoading = false;
                        // A null or empty page marks the end of the results; there is no
                        // comparison against the page size of 24.
                        if (cards != null && cards.size() > 0) {
                            loadData(cards);
                        } else {
                            isEnd = true;
                        }
                    }
                })
                .container(this)
                .build();
    }

    private boolean isGridComeLast(Card selectedCard) {

        // pos is the 1-based position of the selected card. Both row counts are rounded up: with
        // 10 cards in 3 columns allRows is 4. A card at index 9 gives pos 10 and row 4, which
        // returns true; index 8 gives pos 9 and row 3, which returns false.
        int pos = DataUtil.getLastPostIndex(listData, selectedCard) + 1;
        int size = listData.size();
        int allRows = size / getColumn();
        if (size % getColumn() != 0) {
            allRows += 1;
        }

        int posRow = pos / getColumn();
        if (pos % getColumn() != 0) {
            posRow += 1;
        }

        if (allRows == posRow) {
            return true;
        }
        return false;
    }

    private boolean isLoadMore(Card selectedCard) {
        // All three conditions must hold: no request is in flight, the results have not ended, and
        // the selected card is in the last row.
        if (!isLoading) {
            if (!isEnd) {
                if (isGridComeLast(selectedCard)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void handleEvent(Object event) {
        // The base class sees the event first; then a SearchEvent restarts the search with its
        // keyword.
        super.handleEvent(event);
        if (event instanceof SearchEvent) {
            SearchEvent evt = (SearchEvent) event;
            if (evt != null) {
                keyword = evt.getKeyword();
                // A new search starts for every SearchEvent, and SearchActivity sends one on each
                // key press.
                loadData(true);
                // One exact keyword stores true under a shared boolean preference, and a second
                // exact keyword stores false under the same preference.
                checkKeyword(keyword);
                // The search itself is logged with the keyword and a null label, separately from
                // the per-click event.
                GaUtil.getInstant().sendEvent("Tìm kiếm", keyword, null);
            }
        }
    }

    private void checkKeyword(String keyword) {
        // A null keyword is skipped; any keyword other than the two matched below leaves the
        // preference unchanged.
        if (keyword != null) {
            if (keyword.equals("ahov305zupkf")) {
                SharedPrefsUtils.setBooleanPreference(getActivity(), "ahov305zupkf", true);
            }
            if (keyword.equals("abcdeflrx405")) {
                SharedPrefsUtils.setBooleanPreference(getActivity(), "ahov305zupkf", false);
            }
        }
    }
}
