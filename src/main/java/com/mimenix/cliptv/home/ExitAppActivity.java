package com.mimenix.cliptv.home;

import android.os.Bundle;
import android.widget.Button;

import butterknife.Bind;
import butterknife.OnClick;

import com.mimenix.cliptv.BaseLearnBackActivity;
import com.mimenix.cliptv.R;

/**
 * Asks before leaving the app (the exit card, shown only when the device is not a box). "Exit"
 * closes every screen of the app, "Stay" only this one.
 */
public class ExitAppActivity extends BaseLearnBackActivity {

    @Bind(R.id.btn_exit)
    Button btnExit;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_exit_app;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        btnExit.requestFocus();
    }

    @OnClick(R.id.btn_exit)
    public void exitClick() {
        finishAffinity();
    }

    @OnClick(R.id.btn_cancel)
    public void cancelClick() {
        finish();
    }
}
