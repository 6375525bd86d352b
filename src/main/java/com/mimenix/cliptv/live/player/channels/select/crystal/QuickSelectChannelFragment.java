/*
 * Supplies the quick channel selection layout to BaseFragment and does no setup of its own in
 * initView.
 */
package com.mimenix.cliptv.live.player.channels.select.crystal;

import android.os.Bundle;

import com.mimenix.cliptv.BaseFragment;
import com.mimenix.cliptv.R;

public class QuickSelectChannelFragment extends BaseFragment {
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_quick_select_channel;
    }
    @Override
    protected void initView(Bundle savedInstanceState) {

    }
}
