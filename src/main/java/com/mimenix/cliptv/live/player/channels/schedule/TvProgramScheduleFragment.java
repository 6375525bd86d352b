/*
 * Shows the program schedule screen with a heading of a fixed prefix plus today's date in
 * dd/MM/yyyy. It also moves the channel menu so that one channel row sits at the vertical middle
 * of the display. ButterKnife fills the three bound views before initView runs, and the
 * positioning is posted to a Handler so that it runs after initView returns.
 */
package com.mimenix.cliptv.live.player.channels.schedule;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.mimenix.cliptv.BaseFragment;
import com.mimenix.cliptv.R;
import com.mimenix.cliptv.util.DateTimeUtil;
import com.mimenix.cliptv.util.Utils;

public class TvProgramScheduleFragment extends BaseFragment {
    @Bind(R.id.current_time)
    TextView txtDateTime;
    @Bind(R.id.menu)
    View horizontalList;
    @Bind(R.id.center_indicator)
    View centerIndicator;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tvprogram_schedule;
    }

    @Override
    protected void initView(final Bundle savedInstanceState) {
        txtDateTime.setText("Hôm nay - " + DateTimeUtil.getDisPlayTime(System.currentTimeMillis(), "dd/MM/yyyy"));

        // Vertically center the channel list once the layout has been attached
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                // The posted task can run after the fragment is detached, and getResources and
                // getActivity need it to be attached.
                if (isAdded()) {
                    int paddingTop = (int) getResources().getDimension(R.dimen.label_top_channel);
                    int height = (int) getResources().getDimension(R.dimen.item_channel_select_program_height);
                    // For example, a 1080 px display with paddingTop 60 and row height 80 gives
                    // 540 - 60 - 40 = 440. On a box the same numbers give 540 - 30 - 40 + 4 = 474,
                    // because only half the padding is subtracted.
                    int center = getActivity().getWindowManager().getDefaultDisplay().getHeight() / 2 - paddingTop - height / 2;
                    if (Utils.isBox(getActivity())) {
                        center = getActivity().getWindowManager().getDefaultDisplay().getHeight() / 2 - paddingTop / 2 - height / 2 + 4;
                    }
                    horizontalList.setY(center);
                }
            }
        });
    }
}
