/*
 * Shows a titled screen with a background image and a top panel, and updates them as app-wide
 * events arrive. initView sends the user to AuthActivity when no account is set, then reads a Card
 * and a game flag from the intent extras to set the title. handleEvent then changes the title, the
 * top panel's visibility and the background cover in answer to menu, notify and background events,
 * and passes every event on to the superclass. The hardware back key does nothing here; the
 * on-screen back button posts a KEYCODE_BACK KeyEvent instead.
 */
package com.mimenix.cliptv.otherapps;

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

public class AppListActivity extends BaseLearnBackActivity {
    @Bind(R.id.main_title)
    TextView mainTitle;
    @Bind(R.id.img_bg)
    ImageView imgBg;

    @Bind(R.id.topPanel)
    View topPanel;

    @OnClick(R.id.btnBack)
    public void backClick() {
        // Back is posted as an event rather than closing the activity directly, because
        // onBackPressed ignores the real key press.
        sendEvent(new KeyEvent(android.view.KeyEvent.KEYCODE_BACK, null));

    }

    private Card card;
    /**
     * Set from the GAME_APPLICATION extra and false when it is absent. When true, focusing header
     * 0 replaces the title with "Ứng dụng".
     */
    private boolean isGame = false;


    @Override
    protected void initView(Bundle savedInstanceState) {
        // finish() only schedules the close, so the font and extras steps below still run for this
        // instance.
        if (ClipTvApplication.account == null) {
            startActivity(new Intent(AppListActivity.this, AuthActivity.class));
            finish();
        }

        FontHelperShared.getDefault(this).setThinFont(mainTitle);
        if (getIntent().getExtras() != null) {
            // The card must have been put under the "BUNDER_CARD" key as a Serializable Card; any
            // other type fails the cast.
            card = (Card) getIntent().getExtras().getSerializable("BUNDER_CARD");
            isGame = getIntent().getExtras().getBoolean("GAME_APPLICATION", false);
            if (card != null) {
                mainTitle.setText(card.getTitle());
            }
        }
    }

    @Override
    protected void onResume() {
        // The thin font is set again on every resume, before the base class's resume logic runs.
        FontUtil.setFontThin(mainTitle);
        super.onResume();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_apk_application_list;
    }

    /**
     * Picasso loads the image in the background and puts it into imgBg once it arrives.
     */
    private void updateBackground(String url) {
        Picasso.with(this).load(url).into(
                imgBg);
    }

    @Override
    public void onBackPressed() {
        // With an empty body, the hardware back key never closes this screen.
        return;
    }

    @Override
    public void handleEvent(Object event) {

        // The three checks are separate ifs rather than else-ifs, and every event reaches
        // super.handleEvent at the end whether or not it matched.
        if (event instanceof MenuEvent) {
            MenuEvent mEvent = (MenuEvent) event;
            // Opening the menu with a SHOW event restores the card's title. Any other menu event
            // shows that event's own title and makes the top panel visible.
            if (mEvent.getType() == MenuEvent.Type.SHOW && mEvent.isOpen()) {
                mainTitle.setText(card.getTitle());

            } else {
                mainTitle.setText(mEvent.getTitle());
                topPanel.setVisibility(View.VISIBLE);
            }
        }
        if (event instanceof NotifyEvent) {
            NotifyEvent evt = (NotifyEvent) event;

            // Focus on header 0 shows the top panel, while unfocusing header 0 or focusing any
            // other header hides it.
            if (evt != null && evt.getType() == NotifyEvent.Type.HEADER_MENU_FOCUS_0) {
                topPanel.setVisibility(View.VISIBLE);
                if (isGame) {
                    mainTitle.setText("Ứng dụng");
                }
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
                // The event data is cast to MenuHeaderItem; when the data is null, the background
                // stays as it is.
                MenuHeaderItem menuHeaderItem = (MenuHeaderItem) evt.getData();
                if (menuHeaderItem != null) {
                    updateBackground(menuHeaderItem.getCover());
                }
            }
        }
        super.handleEvent(event);
    }

}
