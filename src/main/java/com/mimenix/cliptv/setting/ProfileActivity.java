/*
 * Shows the profile screen, whose title is set in a thin font and names the signed-in account's
 * phone number. All of this happens in onResume, since initView does nothing.
 */
package com.mimenix.cliptv.setting;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.Bind;

import com.mimenix.cliptv.BaseLearnBackActivity;
import com.mimenix.cliptv.ClipTvApplication;
import com.mimenix.cliptv.R;
import com.mimenix.cliptv.util.FontUtil;

public class ProfileActivity extends BaseLearnBackActivity {

    @Bind(R.id.main_title)
    TextView mainTitle;

    @Override
    protected void initView(Bundle savedInstanceState) {

    }

    @Override
    protected void onResume() {
        FontUtil.setFontThin(mainTitle);

        // The account is read again on every resume, so the title reflects its current phone. With
        // no account, the layout's own title stays.
        if (ClipTvApplication.account != null)
            mainTitle.setText("Tài khoản " + ClipTvApplication.account.getPhone());

        super.onResume();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting_profile;
    }
}
