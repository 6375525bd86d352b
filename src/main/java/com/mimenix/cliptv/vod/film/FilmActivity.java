/*
 * Hosts the film screen. It sends users with no account to AuthActivity, titles itself from the
 * Card passed under "BUNDER_CARD", and reacts to events by swapping the title, toggling the top
 * panel and repainting the background. Back presses are swallowed; a click on the title instead
 * posts a back KeyEvent, which FilmFragment turns into opening its menu or returning home.
 */
package com.mimenix.cliptv.vod.film;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.squareup.picasso.Picasso;
import com.mimenix.cliptv.BaseLearnBackActivity;
import com.mimenix.cliptv.ClipTvApplication;
import com.mimenix.cliptv.R;
import com.mimenix.cliptv.auth.AuthActivity;
import com.mimenix.cliptv.cards.models.Card;
import com.mimenix.cliptv.cards.models.MenuHeaderItem;
import com.mimenix.cliptv.event.ChangeBackGroundEvent;
import com.mimenix.cliptv.event.KeyEvent;
import com.mimenix.cliptv.event.MenuEvent;
import com.mimenix.cliptv.event.NotifyEvent;
import com.mimenix.cliptv.shared.FontHelperShared;
import com.mimenix.cliptv.util.FontUtil;

public class FilmActivity extends BaseLearnBackActivity {
  @Bind(R.id.main_title) TextView mainTitle;
  @Bind(R.id.img_bg) ImageView imgBg;
  @Bind(R.id.topPanel) View topPanel;

  private Card card;

  @OnClick(R.id.main_title) public void backClick(){
    sendEvent(new KeyEvent(android.view.KeyEvent.KEYCODE_BACK, null));
  }

  @Override protected void initView(Bundle savedInstanceState) {
    if (ClipTvApplication.account == null){
      Intent i = new Intent(this, AuthActivity.class);
      startActivity(i);
      finish();
    }

    FontHelperShared.getDefault(this).setThinFont(this.mainTitle);

    if (getIntent().getExtras() != null){
      // The card is kept because handleEvent puts its title back when the film menu reopens.
      card = (Card) getIntent().getExtras().getSerializable("BUNDER_CARD");
      mainTitle.setText(card.getTitle());
    }

  }

  @Override protected void onResume() {
    FontUtil.setFontThin(mainTitle);
    super.onResume();
  }

  private void updateBackground(String url) {
    Picasso.with(this).load(url).into(imgBg);
  }

  @Override protected int getLayoutId() {
    return R.layout.activity_film;
  }

  @Override public void onBackPressed(){
    // Intentionally ignored
  }

  /**
   * A FILM MenuEvent with open set puts back the card's title. Any other MenuEvent shows the
   * event's title and reveals the top panel: for example, if FilmFragment closes its headers on an
   * item named "Action", the screen shows "Action".
   */
  @Override public void handleEvent(Object event) {
    if (event instanceof MenuEvent){
      MenuEvent data = (MenuEvent) event;
      if (data.getType() == MenuEvent.Type.FILM && data.isOpen()){
        mainTitle.setText(card.getTitle());
      } else {
        mainTitle.setText(data.getTitle());
        topPanel.setVisibility(View.VISIBLE);
      }

    }

    if (event instanceof NotifyEvent){
      NotifyEvent data = (NotifyEvent) event;
      // Focusing header 0 shows the panel; leaving header 0, or a HEADER_MENU_FOCUS_X event, hides
      // it.
      if (data != null && data.getType() == NotifyEvent.Type.HEADER_MENU_FOCUS_0){
        topPanel.setVisibility(View.VISIBLE);
      }

      if (data != null && data.getType() == NotifyEvent.Type.HEADER_MENU_UNFOCUS_0){
        topPanel.setVisibility(View.GONE);
      }

      if (data != null && data.getType() == NotifyEvent.Type.HEADER_MENU_FOCUS_X){
        topPanel.setVisibility(View.GONE);
      }
    }

    if (event instanceof ChangeBackGroundEvent){
      ChangeBackGroundEvent data = (ChangeBackGroundEvent) event;
      // FilmFragment posts this with the selected MenuHeaderItem when its cover is non-empty, and
      // Picasso then loads that cover into imgBg.
      if (data != null && data.getType() == ChangeBackGroundEvent.Type.UPDATE_MENU_COVER){
        MenuHeaderItem card = (MenuHeaderItem) data.getData();
        if (card != null){
          updateBackground(card.getCover());
        }
      }
    }
    // Base handling runs after the screen-specific updates.
    super.handleEvent(event);
  }
}
