/*
 * Uses activity_tvprogram_schedule as its layout id and leaves initView empty, so it adds nothing
 * beyond what BaseLearnBackActivity does with that id.
 */
package com.mimenix.cliptv.live.player.channels.schedule;

import android.os.Bundle;

import com.mimenix.cliptv.BaseLearnBackActivity;
import com.mimenix.cliptv.R;

public class TvProgramSheduleActivity extends BaseLearnBackActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tvprogram_schedule;
    }

    @Override
    protected void initView(final Bundle savedInstanceState) {

    }
}
