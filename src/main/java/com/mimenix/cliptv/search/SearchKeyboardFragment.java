/*
 * Supplies the soft_key_board_list array resource to the base virtual keyboard fragment; the other
 * overrides return zero, do nothing or call the superclass.
 */
package com.mimenix.cliptv.search;

import android.os.Bundle;

import com.mimenix.cliptv.R;
import com.mimenix.cliptv.widget.virtualkeyboard.cliptv.VirtualKeyboardFragment;

public class SearchKeyboardFragment extends VirtualKeyboardFragment {
    @Override
    public int getResourceId() {
        return R.array.soft_key_board_list;
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

    }

    @Override
    public void handleEvent(Object event) {
        super.handleEvent(event);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

}
