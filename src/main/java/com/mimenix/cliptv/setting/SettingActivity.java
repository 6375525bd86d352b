/*
 * Settings screen shell whose layout supplies the content, so initView does nothing. onResume only
 * applies the thin font to mainTitle before the base class resumes.
 */
package com.mimenix.cliptv.setting;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.Bind;

import com.mimenix.cliptv.BaseLearnBackActivity;
import com.mimenix.cliptv.R;
import com.mimenix.cliptv.util.FontUtil;

/**
 * Hosts SettingFragment (in R.layout.activity_setting).
 */
public class SettingActivity extends BaseLearnBackActivity {

    @Bind(R.id.main_title)
    TextView mainTitle;

    @Override
    protected void initView(Bundle savedInstanceState) {

    }

    @Override
    protected void onResume() {
        // Runs on every resume, so mainTitle must already be bound.
        FontUtil.setFontThin(mainTitle);
        super.onResume();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }
}
