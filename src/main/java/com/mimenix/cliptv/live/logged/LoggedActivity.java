/*
 * Hosts the logged TV screen built from activity_tv_logged. The only setup is the thin font
 * applied to its title. It answers true to the base class's isDisableLongPress hook.
 */
package com.mimenix.cliptv.live.logged;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.Bind;

import com.mimenix.cliptv.BaseLearnBackActivity;
import com.mimenix.cliptv.R;
import com.mimenix.cliptv.util.FontUtil;

public class LoggedActivity extends BaseLearnBackActivity {
    @Bind(R.id.main_title)
    TextView mainTitle;

    @Override
    protected void initView(Bundle savedInstanceState) {
        FontUtil.setFontThin(mainTitle);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tv_logged;
    }

    @Override
    protected boolean isDisableLongPress() {
        return true;
    }
}
