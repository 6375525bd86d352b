/*
 * Hosts the live TV screen. initView sends users with no account to AuthActivity, and otherwise
 * titles the screen from the Card passed under "BUNDER_CARD". Bus events then change the title,
 * show or hide the top panel, and load a menu cover image as background. Clicking the title sends
 * a back KeyEvent onto the event bus, while onBackPressed is overridden to do nothing.
 */
package com.mimenix.cliptv.live;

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

public class LiveTvActivity extends BaseLearnBackActivity {

    @Bind(R.id.topPanel)View topPanel;
    @Bind(R.id.img_bg)
    ImageView imgBg;
    private Card card;
    @Bind(R.id.main_title)
    TextView mainTitle;

    @OnClick(R.id.main_title)
    public void backClick() {
        // Back from the title goes out as a KEYCODE_BACK KeyEvent for listeners on the event bus
        // rather than through onBackPressed.
        sendEvent(new KeyEvent(android.view.KeyEvent.KEYCODE_BACK, null));
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // With no logged-in account the login screen is started and this activity finishes.
        if (ClipTvApplication.account == null) {
            startActivity(new Intent(this, AuthActivity.class));
            finish();
        }
        FontHelperShared.getDefault(this).setThinFont(mainTitle);
        if(getIntent().getExtras()!=null) {
            // The title comes from the card's title only when the intent has extras; otherwise
            // card stays null.
            card = (Card) getIntent().getExtras().getSerializable("BUNDER_CARD");
            mainTitle.setText(card.getTitle());
        }
    }

    private void updateBackground(String url) {
        Picasso.with(LiveTvActivity.this).load(url).into(imgBg);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_live_tv;
    }

    @Override
    protected void onResume() {
        FontUtil.setFontThin(mainTitle);
        super.onResume();
    }

    @Override
    public void handleEvent(Object event) {
        super.handleEvent(event);
        if (event instanceof MenuEvent) {
            MenuEvent evt = (MenuEvent) event;
            // Opening the TV menu restores the channel card's title; every other menu event shows
            // its own title and makes the top panel visible.
            if (evt.getType() == MenuEvent.Type.TV && evt.isOpen()==true) {
                mainTitle.setText(card.getTitle());
            }else {
                mainTitle.setText(evt.getTitle());
                topPanel.setVisibility(View.VISIBLE);
            }
        }
        if (event instanceof NotifyEvent) {
            NotifyEvent evt = (NotifyEvent) event;
            // The top panel shows when header item 0 gains focus and hides when it loses focus or
            // another header item gains focus.
            if (evt != null && evt.getType() == NotifyEvent.Type.HEADER_MENU_FOCUS_0){
                topPanel.setVisibility(View.VISIBLE);
            }
            if (evt != null && evt.getType() == NotifyEvent.Type.HEADER_MENU_UNFOCUS_0) {
                topPanel.setVisibility(View.GONE);
            }
            if (evt != null && evt.getType() == NotifyEvent.Type.HEADER_MENU_FOCUS_X) {
                topPanel.setVisibility(View.GONE);
            }
        }if (event instanceof ChangeBackGroundEvent) {
            ChangeBackGroundEvent evt = (ChangeBackGroundEvent) event;
            if (evt != null && evt.getType() == ChangeBackGroundEvent.Type.UPDATE_MENU_COVER) {
                // A cover update replaces the background with the menu item's cover image, loaded
                // by Picasso into imgBg.
                MenuHeaderItem menuHeaderItem = (MenuHeaderItem) evt.getData();
                if (menuHeaderItem != null) {
                    updateBackground(menuHeaderItem.getCover());
                }
            }
        }
    }

    /**
     * Left empty, so the system Back key does not close this activity.
     */
    @Override
    public void onBackPressed() {

    }
}
