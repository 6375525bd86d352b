/*
 * Builds the film browse screen. It reads the Card passed under "BUNDER_CARD", requests that
 * card's sub-menu, and turns each returned MenuHeaderItem into a header row. Choosing a row makes
 * PageRowFragmentFactory create a landscape or portrait thumbnail fragment for the item, remember
 * it as currentItem and ask the activity to show its cover. Header open and close transitions post
 * MenuEvents naming currentItem so FilmActivity can update its title and panel. A back KeyEvent
 * either returns to HomeActivity or reopens the menu, depending on headShow.
 */
package com.mimenix.cliptv.vod.film;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import androidx.leanback.app.BackgroundManager;
import androidx.leanback.app.BrowseFragment;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.PageRow;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.PresenterSelector;
import androidx.leanback.widget.Row;

import com.mimenix.cliptv.BaseBrowseFragment;
import com.mimenix.cliptv.R;
import com.mimenix.cliptv.cards.models.Card;
import com.mimenix.cliptv.cards.models.MenuHeaderItem;
import com.mimenix.cliptv.cards.presenters.MenuRowHeaderPresenter;
import com.mimenix.cliptv.event.ChangeBackGroundEvent;
import com.mimenix.cliptv.event.KeyEvent;
import com.mimenix.cliptv.event.MenuEvent;
import com.mimenix.cliptv.home.HomeActivity;
import com.mimenix.cliptv.model.ImageDisplayType;
import com.mimenix.cliptv.model.mapper.MenuModelHeaderMapper;
import com.vn.mimenix.net.RequestLoader;

import java.util.List;

public class FilmFragment extends BaseBrowseFragment {
  private BackgroundManager mBackgroundManager;
  private ArrayObjectAdapter mRowsAdapter;
  private Card card;
  /**
   * Set only by PageRowFragmentFactory. It stays null until a row's fragment is created, and while
   * it is null no transition MenuEvents are sent.
   */
  private MenuHeaderItem currentItem;

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Each link in this chain can be null, so the card is read only when extras exist; otherwise
    // card stays null and loadMenu does nothing.
    if (getActivity() != null && getActivity().getIntent() != null &&
        getActivity().getIntent().getExtras() != null){
      card = (Card) getActivity().getIntent().getExtras().getSerializable("BUNDER_CARD");
    }

    setupUi();
    loadData();

    // The factory must be registered so PageRow entries get content fragments. It shares this
    // BackgroundManager so it can clear the drawable for each row.
    mBackgroundManager = BackgroundManager.getInstance(getActivity());
    mBackgroundManager.attach(getActivity().getWindow());
    getMainFragmentRegistry().registerFragment(PageRow.class, new PageRowFragmentFactory(mBackgroundManager));
  }

  private void setupUi() {
    setHeadersState(HEADERS_ENABLED);
    setHeadersTransitionOnBackEnabled(false);

    setHeaderPresenterSelector(new PresenterSelector() {
      @Override public Presenter getPresenter(Object o) {
        return new MenuRowHeaderPresenter();
      }
    });

    setBrowseTransitionListener(new BrowseTransitionListener() {
      @Override public void onHeadersTransitionStart(boolean withHeaders) {
      }

      // When the headers hide, open=false is sent, so FilmActivity shows the item's name; when
      // they show, open=true is sent, so FilmActivity restores the card title.
      @Override public void onHeadersTransitionStop(boolean withHeaders) {
        if (!withHeaders && currentItem != null){
          sendEvent(new MenuEvent(currentItem.getName(), false,  MenuEvent.Type.FILM));
        }else if (currentItem != null){
          sendEvent(new MenuEvent(currentItem.getName(),  true, MenuEvent.Type.FILM));
        }
        changeHeaderStatus(withHeaders);
      }
    });
  }


  private void loadData() {
    mRowsAdapter = new ArrayObjectAdapter(new ListRowPresenter());
    setAdapter(mRowsAdapter);
    // The adapter starts empty, and rows arrive asynchronously from loadMenu.
    mRowsAdapter.notifyArrayItemRangeChanged(0, 0);
    loadMenu();
  }

  /**
   * Positions follow list order: three items get positions 0, 1 and 2 and are appended as rows in
   * that order.
   */
  private void createRows(List<MenuHeaderItem> cardRowList){
    int i = 0;
    for (MenuHeaderItem card: cardRowList) {
      card.setPosition(i);
      PageRow pageRow = new PageRow(card);
      mRowsAdapter.add(pageRow);
      i++;
    }
  }

  /**
   * The response is mapped to MenuHeaderItems before it reaches the callback, and the loader is
   * bound to this fragment as its container.
   */
  private void loadMenu() {
    if (card == null) return;
    RequestLoader.Builder loader = new RequestLoader.Builder();
    loader.api(api.menuSub(card.getId()).map(new MenuModelHeaderMapper()::transform))
          .callback(new RequestLoader.CallBack<List<MenuHeaderItem>>() {
            @Override public void onStart() {
              showLoading();
            }

            @Override public void onError(Throwable throwable) {
              showToastMessage(getString(R.string.api_error));
              hideLoading();
            }

            // A null list only hides the loading view; it adds no rows and starts no entrance
            // transition.
            @Override public void onFinish(List<MenuHeaderItem> mainHeader) {
              hideLoading();
              if (mainHeader != null) {
                createRows(mainHeader);
                startEntranceTransition();
              }
            }
          }).container(FilmFragment.this).build();

  }

  @Override public void handleEvent(Object data) {
    super.handleEvent(data);
    if (data instanceof KeyEvent){
      KeyEvent event = (KeyEvent) data;
      if (event.getKeyCode() == android.view.KeyEvent.KEYCODE_BACK){
        if (headShow) {
          Intent i = new Intent(getActivity(), HomeActivity.class);
          startActivity(i);
          getActivity().finish();
        }
        else this.openMenu();
      }
    }
  }

  private class PageRowFragmentFactory extends BrowseFragment.FragmentFactory {
    private final BackgroundManager mBackgroundManager;

    PageRowFragmentFactory(BackgroundManager backgroundManager) {
      this.mBackgroundManager = backgroundManager;
    }


    @Override public Fragment createFragment(Object rowObj) {
      Row row = (Row) rowObj;
      mBackgroundManager.setDrawable(null);
      MenuHeaderItem card = (MenuHeaderItem) row.getHeaderItem();
      currentItem = card;
      Fragment frg;

      // Any type other than landscape or portrait, including null, falls back to the landscape
      // fragment.
      if (card.getImageDisplayType() == ImageDisplayType.IMAGE_LANDSCAPE){
        frg = new LanscapeThumbFragment();
      }
      else if (card.getImageDisplayType() == ImageDisplayType.IMAGE_PORTRAIT){
        frg = new PortraitThumbFragment();
      }else {
        frg = new LanscapeThumbFragment();
      }

      // The child fragment receives the item under the same key the activity used for the card.
      Bundle args = new Bundle();
      args.putSerializable("BUNDER_CARD", card);
      frg.setArguments(args);

      if (card.getCover() != null && card.getCover().length() > 0){
        sendEvent(new ChangeBackGroundEvent(ChangeBackGroundEvent.Type.UPDATE_MENU_COVER, card));
      }

      return frg;
    }
  }
}
