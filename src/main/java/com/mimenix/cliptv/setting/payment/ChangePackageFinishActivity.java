/*
 * Shows the success screen after a package change, filling the time line with the current
 * package's expiry from the shared account, and goes to HomeActivity on request.
 */
package com.mimenix.cliptv.setting.payment;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.mimenix.cliptv.BaseLearnBackActivity;
import com.mimenix.cliptv.ClipTvApplication;
import com.mimenix.cliptv.R;
import com.mimenix.cliptv.home.HomeActivity;

/**
 * Payment package success
 */

public class ChangePackageFinishActivity extends BaseLearnBackActivity {

    @Bind(R.id.main_title)
    TextView message;
    @Bind(R.id.main_title_time)
    TextView messageTime;

    @OnClick(R.id.btn_go_home)
    public void goHome() {
        startActivity(new Intent(this, HomeActivity.class));
        // Finishing after starting home removes this screen from the back stack, so back does not
        // return to it.
        finish();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        messageTime.setText(String.format(getString(R.string.change_package_success_time), ClipTvApplication.account.getCurrentPackage().getExpire_string()));
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting_change_package_finish;
    }
}
