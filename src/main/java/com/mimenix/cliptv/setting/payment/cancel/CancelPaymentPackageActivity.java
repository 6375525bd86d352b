/*
 * Hosts the package-cancellation flow: on start it places the confirmation fragment in the content
 * container, and later steps swap their fragments into that same container.
 */
package com.mimenix.cliptv.setting.payment.cancel;

import android.os.Bundle;

import com.mimenix.cliptv.BaseLearnBackActivity;
import com.mimenix.cliptv.R;

public class CancelPaymentPackageActivity extends BaseLearnBackActivity {

    @Override
    protected void initView(Bundle savedInstanceState) {
        showFragment(new CancelPaymentPackageConfirmFragment(), new Bundle(), R.id.content_container);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_payment_package_cancel;
    }
}
