/*
 * Shows hot live channels as a 4-column grid. It fetches pages of 32 from the hot-channels
 * request, opens the live player on click and fetches the next page when focus reaches the last
 * row. Results and placeholder cards all pass through loadData(List) into mAdapter and listData.
 * The hasPlaceholder flag records that the grid holds only a no-data or error card; it sets the
 * next offset to 0 and clears that card when data arrives. ERROR_RETRY events carrying this menu's
 * id resend the request.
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
import com.mimenix.cliptv.model.mapper.ChannelModelCardMapper;
import com.mimenix.cliptv.shared.MemoryShared;
import com.mimenix.cliptv.util.DataUtil;
import com.mimenix.cliptv.util.GaUtil;
import com.vn.mimenix.net.RequestLoader;

import java.util.ArrayList;
import java.util.List;

public class HotChannelsFragment extends GridFragment {
  private final int ZOOM_FACTOR = 2;

  private ArrayObjectAdapter mAdapter;

  private List<Card> listData = new ArrayList<>();
  /**
   * Set by an empty page and never reset in this class, so paging stops for the fragment's
   * lifetime.
   */
  private boolean isEnd = false;
  private boolean isLoading = false;
  /**
   * True only while the grid holds a single no-data or error card.
   */
  private boolean hasPlaceholder = false;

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
        // No-data and error cards ignore clicks and open nothing.
        if (card.getType() == Card.Type.NO_DATA || card.getType() == Card.Type.DATA_ERROR) {
          return;
        }
        Bundle bd = getArguments();
        if (bd != null) {
          MenuHeaderItem menuItem = (MenuHeaderItem) bd.getSerializable("BUNDER_CARD");
          if (menuItem != null && MemoryShared.getDefault().getMainMenu() != null) {
            GaUtil.getInstant(getActivity()).sendDetailMenu(MemoryShared.getDefault().getMainMenu().getTitle(),
                menuItem.getName(), card.getTitle());
          }
        }

        // The player receives the clicked card under the "BUNDER_CARD" key.
        Intent i = new Intent(new Intent(getActivity(),
                LiveTvPlayerActivity.class));
        Bundle bundle = new Bundle();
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
        // Selecting a card on the last row fetches more when no request runs and the end has not
        // been reached.
        if (isLoadMore(card)) {
          loadData();
        }
      }
    });
  }

  private void loadData(List<Card> cardRowList) {
    // An empty listData or a lone placeholder card clears the adapter and listData first, so the
    // placeholder is replaced by the next list.
    if (listData.size() == 0 || hasPlaceholder) {
      mAdapter.clear();
      listData.clear();
      hasPlaceholder = false;
    }
    // Appends at the current adapter size (0 when empty).
    mAdapter.addAll(mAdapter.size() > 0 ? mAdapter.size() : 0, cardRowList);
    listData.addAll(cardRowList);
    getMainFragmentAdapter().getFragmentHost().notifyDataReady(getMainFragmentAdapter());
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
        int offset = 0;
        // Offset is the number of channel cards already shown, or 0 while only a placeholder is
        // shown.
        if(mAdapter != null && mAdapter.size() > 0 && !hasPlaceholder){
          offset = mAdapter.size();
        }
        new RequestLoader.Builder()
            .api(api.tvHotChannels(32, offset).map(new ChannelModelCardMapper()::transform))
            .callback(new RequestLoader.CallBack<List<Card>>() {
              @Override
              public void onStart() {
                if (mAdapter == null || mAdapter.size() == 0) {
                  showLoading();
                }
                isLoading = true;
              }

              @Override
              public void onError(Throwable t) {
                hideLoading();
                // An error card is added only to an empty grid; a failed later page keeps the
                // cards and allows another try on the next last-row selection.
                showErorData();
                isLoading = false;
              }

              @Override
              public void onFinish(List<Card> cardRowList) {
                hideLoading();
                isLoading = false;
                // A null or empty page ends paging; a no-data card appears only if nothing is
                // shown yet.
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
        int menuid = (int) evt.getPayLoad();
        // Reloads only when the payload equals this menu's id, which the error card also carries.
        if (item != null && item.getId() == menuid) {
          loadData();
        }
      }
    }
  }

  protected void showNoData() {
    if(mAdapter.size() <= 0) {
      Card noDataCard = new Card();
      noDataCard.setType(Card.Type.NO_DATA);

      List<Card> cardRowList = new ArrayList<>();
      cardRowList.add(noDataCard);
      loadData(cardRowList);
      // Set after loadData(List), because that call clears the flag when it empties the grid.
      hasPlaceholder = true;
    }
  }

  protected void showErorData() {
    if(mAdapter.size() <= 0) {
      Card noDataCard = new Card();
      if (item != null && item.getId() > 0) {
        noDataCard.setId((int) item.getId());
      }
      noDataCard.setType(Card.Type.DATA_ERROR);

      List<Card> cardRowList = new ArrayList<>();
      cardRowList.add(noDataCard);
      loadData(cardRowList);
      hasPlaceholder = true;
    }
  }

  private boolean isGridComeLast(Card selectedCard) {
    // Position is one past the index DataUtil.getLastPostIndex returns. Example: 9 cards give 3
    // rows; index 8 gives pos 9, which is row 3, the last row.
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
}
