/*
 * Points the VirtualKeyboardFragment at the soft_key_board_list_extra array resource for its keys,
 * with layout id 0 and an empty initView.
 */
package com.mimenix.cliptv.setting.payment.visa;

import android.os.Bundle;

import com.mimenix.cliptv.R;
import com.mimenix.cliptv.widget.virtualkeyboard.cliptv.VirtualKeyboardFragment;

public class VisaKeyBoardFragment extends VirtualKeyboardFragment {
    @Override
    public int getResourceId() {
        return R.array.soft_key_board_list_extra;
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

    }
}
