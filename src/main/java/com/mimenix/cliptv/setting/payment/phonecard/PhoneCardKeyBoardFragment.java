/*
 * Configures the shared virtual keyboard for card entry. It takes its key list from the extra soft
 * keyboard array resource and returns the key position that gets focus first.
 */
package com.mimenix.cliptv.setting.payment.phonecard;

import android.os.Bundle;

import com.mimenix.cliptv.R;
import com.mimenix.cliptv.widget.virtualkeyboard.cliptv.VirtualKeyboardFragment;

public class PhoneCardKeyBoardFragment extends VirtualKeyboardFragment
{
    @Override
    public int getResourceId()
    {
        return R.array.soft_key_board_list_extra;
    }

    @Override
    protected int getLayoutId()
    {
        return 0;
    }

    @Override
    public int getDefaultFocusPosition()
    {
        return 26;
    }

    @Override
    protected void initView(Bundle savedInstanceState)
    {

    }
}
