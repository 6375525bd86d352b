/*
 * Notification screen offering recharge, change and later buttons; the later button closes it.
 */
package com.mimenix.cliptv.setting.payment;

import android.os.Bundle;

import butterknife.OnClick;

import com.mimenix.cliptv.BaseLearnBackActivity;
import com.mimenix.cliptv.R;

/**
 * Activity will be show notification or change package
 */
public class PaymentPackageRechargeNotifyActivity extends BaseLearnBackActivity {

    @Override
    protected void initView(Bundle savedInstanceState) {

    }

    @OnClick(R.id.recharge)
    public void rechargeClick() {

    }

    @OnClick(R.id.recharge_change)
    public void changeClick() {

    }

    @OnClick(R.id.later)
    public void laterClick() {
        // Finishing returns the user to whichever screen opened this one.
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_payment_package_recharge_notify;
    }

}
