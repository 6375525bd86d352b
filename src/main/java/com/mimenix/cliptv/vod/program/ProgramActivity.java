/*
 * Hosts the program browsing screen: it shows the passed card's title over a background image and
 * updates itself from events that its fragments send. Menu events change the title and can reveal
 * the top panel. Notify events about header focus show or hide that panel. Background events load
 * a menu item's cover into the background image. The title acts as a back button by sending a back
 * key event onward, while the system back press is ignored.
 */
package com.mimenix.cliptv.vod.program;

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

public class ProgramActivity extends BaseLearnBackActivity {

    @Bind(R.id.img_bg)
    ImageView imgBg;

    @Bind(R.id.main_title)
    TextView mainTitle;

    @Bind(R.id.topPanel)
    View topPanel;

    private Card card;

    @OnClick(R.id.main_title)
    public void backClick() {
        // Back is sent as a KeyEvent with the back key code rather than finishing here, so
        // whichever handler receives it decides what back means.
        sendEvent(new KeyEvent(android.view.KeyEvent.KEYCODE_BACK, null));
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Without an account the sign-in screen is started and this one finished, but the rest of
        // the method still runs on this instance.
        if (ClipTvApplication.account == null) {
            startActivity(new Intent(this, AuthActivity.class));
            finish();
        }
        FontHelperShared.getDefault(this).setThinFont(mainTitle);
        if (getIntent().getExtras() != null) {
            // The card comes as a serializable extra under "BUNDER_CARD"; if it is missing, card
            // stays null and the title keeps its layout text.
            card = (Card) getIntent().getExtras().getSerializable("BUNDER_CARD");
            if (card != null) {
                mainTitle.setText(card.getTitle());
            }
        }
    }

    @Override
    protected void onResume() {
        FontUtil.setFontThin(mainTitle);
        super.onResume();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_program;
    }

    private void updateBackground(String url) {
        Picasso.with(this)
                .load(url)
                .into(imgBg);
    }


    @Override
    public void handleEvent(Object event) {
        if (event instanceof MenuEvent) {

            MenuEvent evt = (MenuEvent) event;

            // While the header menu is open the card's own title comes back. Any other menu event
            // shows the event's title and reveals the top panel.
            if (evt.getType() == MenuEvent.Type.SHOW && evt.isOpen()) {
                mainTitle.setText(card.getTitle());
            } else {
                mainTitle.setText(evt.getTitle());
                topPanel.setVisibility(View.VISIBLE);
            }
        }

        if (event instanceof NotifyEvent) {

            NotifyEvent evt = (NotifyEvent) event;

            // Focus on header 0 shows the panel; the UNFOCUS_0 and FOCUS_X types hide it.
            if (evt != null && evt.getType() == NotifyEvent.Type.HEADER_MENU_FOCUS_0) {
                topPanel.setVisibility(View.VISIBLE);
            }
            if (evt != null && evt.getType() == NotifyEvent.Type.HEADER_MENU_UNFOCUS_0) {
                topPanel.setVisibility(View.GONE);
            }
            if (evt != null && evt.getType() == NotifyEvent.Type.HEADER_MENU_FOCUS_X) {
                topPanel.setVisibility(View.GONE);
            }
        }


        if (event instanceof ChangeBackGroundEvent) {

            ChangeBackGroundEvent evt = (ChangeBackGroundEvent) event;

            if (evt != null && evt.getType() == ChangeBackGroundEvent.Type.UPDATE_MENU_COVER) {

                MenuHeaderItem menuHeaderItem = (MenuHeaderItem) evt.getData();

                if (menuHeaderItem != null) {
                    updateBackground(menuHeaderItem.getCover());
                }

            }
        }

        super.handleEvent(event);
    }


    // The system back press is ignored on this screen
    @Override
    public void onBackPressed() {
    }
}
