/*
 * Shows the live TV display settings as a four-column card grid read from the raw tv_settings JSON
 * resource. The card whose index equals the stored "LIVE_TV_SETTING" value is marked selected.
 * Clicking a card stores that card's id as the new setting and sends TV_SETTING_CLICK. That makes
 * both LiveTvFragment and this grid reload, which moves the selection mark. When the page
 * arguments hold a menu item and a main menu is shared in memory, the click is also reported to
 * analytics.
 */
package com.mimenix.cliptv.live;

import android.os.Bundle;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.OnItemViewClickedListener;
import androidx.leanback.widget.OnItemViewSelectedListener;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowPresenter;
import androidx.leanback.widget.VerticalGridPresenter;
import android.view.View;

import com.google.gson.Gson;
import com.mimenix.cliptv.GridFragment;
import com.mimenix.cliptv.R;
import com.mimenix.cliptv.cards.models.Card;
import com.mimenix.cliptv.cards.models.CardRow;
import com.mimenix.cliptv.cards.models.MenuHeaderItem;
import com.mimenix.cliptv.cards.presenters.CardPresenterSelector;
import com.mimenix.cliptv.event.ClickEvent;
import com.mimenix.cliptv.shared.MemoryShared;
import com.mimenix.cliptv.util.GaUtil;
import com.mimenix.cliptv.util.Utils;
import com.mimenix.cliptv.widget.TvSettingPaddingItemDecoration;
import com.vn.mimenix.base.util.SharedPrefsUtils;

import java.util.List;

public class SettingGridFragment extends GridFragment {
    private ArrayObjectAdapter mAdapter;
    /**
     * Passed to VerticalGridPresenter as its focus zoom factor.
     */
    private final int ZOOM_FACTOR = 1;
    private int currentDisplay;

    public SettingGridFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The loading indicator is hidden at once, because the grid content comes from a bundled
        // resource rather than a network request.
        hideLoading();
        setupAdapter();
        loadData();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Done in onViewCreated because the grid view exists only after the view has been built.
        mGridViewHolder.getGridView().addItemDecoration(new TvSettingPaddingItemDecoration());
    }

    private void setupAdapter() {
        VerticalGridPresenter presenter = new VerticalGridPresenter(ZOOM_FACTOR);
        presenter.setNumberOfColumns(4);
        setGridPresenter(presenter);

        final CardPresenterSelector cardPresenter = new CardPresenterSelector(getActivity());
        mAdapter = new ArrayObjectAdapter(cardPresenter);
        setAdapter(mAdapter);

        setOnItemViewClickedListener(new OnItemViewClickedListener() {
            @Override
            public void onItemClicked(Presenter.ViewHolder itemViewHolder, Object item,
                                      RowPresenter.ViewHolder rowViewHolder, Row row) {
                Card card = (Card) item;
                // LiveTvFragment's factory puts the header item under "BUNDER_CARD"; analytics is
                // sent only when both that item and the shared main menu exist.
                Bundle bd = getArguments();
                if (bd != null) {
                    MenuHeaderItem menuItem = (MenuHeaderItem) bd.getSerializable("BUNDER_CARD");
                    if (menuItem != null && MemoryShared.getDefault().getMainMenu() != null) {
                        GaUtil.getInstant(getActivity()).sendDetailMenu(MemoryShared.getDefault().getMainMenu().getTitle(), menuItem.getName(), card.getTitle());
                    }
                }
                // The card's id itself becomes the stored mode, so the ids in the JSON double as
                // the values LiveTvFragment reads, where 1 means provider grouping.
                if (card != null) {
                    SharedPrefsUtils.setIntegerPreference(getActivity(), "LIVE_TV_SETTING", card.getId());
                    sendEvent(new ClickEvent(ClickEvent.Type.TV_SETTING_CLICK, card.getId()));
                }
            }
        });
        setOnItemViewSelectedListener(new OnItemViewSelectedListener() {
            @Override
            public void onItemSelected(Presenter.ViewHolder itemViewHolder, Object item, RowPresenter.ViewHolder rowViewHolder, Row row) {
                Card card = (Card) item;
            }
        });
    }

    private void loadData() {
        try {
            // The default is 0, so with nothing stored the first card is marked.
            currentDisplay = SharedPrefsUtils.getIntegerPreference(getActivity(), "LIVE_TV_SETTING", 0);
            String json = Utils.inputStreamToString(getResources().openRawResource(R.raw.tv_settings));
            CardRow cardRow = new Gson().fromJson(json, CardRow.class);
            List<Card> cardRowList = cardRow.getCards();
            // The stored value is used as a list index, so ids must match positions; for example,
            // a stored 1 marks the second card. An out-of-range value throws before the adapter is
            // cleared, and the catch below leaves the grid as it was.
            cardRowList.get(currentDisplay).setSelected(true);
            // Clearing before addAll lets a reload replace the cards instead of duplicating them.
            if (mAdapter.size() > 0) {
                mAdapter.clear();
            }
            mAdapter.addAll(0, cardRowList);

            // The host is told the page is ready only after the cards are in the adapter.
            getMainFragmentAdapter().getFragmentHost().notifyDataReady(getMainFragmentAdapter());
            loadFont();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void handleEvent(Object event) {
        // The base handler runs before this fragment's own handling.
        super.handleEvent(event);
        if (event instanceof ClickEvent) {
            ClickEvent evt = (ClickEvent) event;
            if (evt.getType() == ClickEvent.Type.TV_SETTING_CLICK) {
                // Each reload parses a fresh list from the resource, so only the newly stored
                // index carries the selected flag.
                loadData();
            }
        }
    }
}
