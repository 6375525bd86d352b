package com.mimenix.cliptv.live.player;

import android.os.Bundle;

import com.mimenix.cliptv.BaseLearnBackActivity;
import com.mimenix.cliptv.R;

/**
 * Hosts the live player (live.player.drm.LiveTvPlayerFragment, in R.layout.activity_live_tv_player).
 * The fragment reads BUNDER_CARD from this activity's intent itself and handles the remote keys,
 * Back included, from the key events this activity posts.
 */
public class LiveTvPlayerActivity extends BaseLearnBackActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_live_tv_player;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

    }

    /**
     * The empty body leaves Back to the fragment, which closes its overlays first.
     */
    @Override
    public void onBackPressed() {
    }
}
