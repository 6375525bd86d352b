/*
 * Hosts the main menu fragment for a signed-in user and routes remote keys. Without an account it
 * opens the auth screen and finishes. The back key and the menu key both start the home screen and
 * close this activity, while the search key opens search through the shared RemoteNavigator.
 */
package com.mimenix.cliptv.menu;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;

import com.mimenix.cliptv.BaseLearnBackActivity;
import com.mimenix.cliptv.ClipTvApplication;
import com.mimenix.cliptv.R;
import com.mimenix.cliptv.auth.AuthActivity;
import com.mimenix.cliptv.event.KeyEvent;
import com.mimenix.cliptv.home.HomeActivity;
import com.mimenix.cliptv.shared.RemoteNavigator;

public class MainMenuActivity extends BaseLearnBackActivity {

    @Override
    protected void initView(Bundle savedInstanceState) {
        // A null ClipTvApplication.account means no one is signed in, so the auth screen is
        // started and this activity is finished.
        if (ClipTvApplication.account == null) {
            startActivity(new Intent(this, AuthActivity.class));
            finish();
        }
        Fragment fragment = new MainMenuFragment();
        getFragmentManager().beginTransaction().replace(R.id.fragmentContainer, fragment).commit();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main_menu;
    }


    @Override
    public void onBackPressed() {
        Intent i = new Intent(this, HomeActivity.class);
        startActivity(i);
        finish();
    }

    @Override
    public void handleEvent(Object object) {
        // The base class handles the event first, so its own key handling still runs before the
        // menu and search keys are checked here.
        super.handleEvent(object);
        if (object instanceof KeyEvent) {
            KeyEvent event = (KeyEvent) object;
            if (event.getKeyCode() == android.view.KeyEvent.KEYCODE_MENU) {
                Intent i = new Intent(this, HomeActivity.class);
                startActivity(i);
                finish();
            }
            if(event.getKeyCode() == android.view.KeyEvent.KEYCODE_SEARCH){
                RemoteNavigator.getDefault().openSearch();
            }
        }
    }

}
