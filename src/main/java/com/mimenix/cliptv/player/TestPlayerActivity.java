/*
 * Activity that only supplies the activity_player_test layout and leaves initView empty, adding
 * nothing beyond its base class.
 */
package com.mimenix.cliptv.player;

import android.os.Bundle;

import com.mimenix.cliptv.BaseLearnBackActivity;
import com.mimenix.cliptv.R;

public class TestPlayerActivity extends BaseLearnBackActivity {
    @Override
    protected void initView(Bundle savedInstanceState) {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_player_test;
    }
}
