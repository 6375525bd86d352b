/*
 * Hosts the Clip card code payment flow. It styles the title, keeps the package passed in the
 * starting intent, and shows the code entry fragment, which reads that package back through
 * getPackage.
 */
package com.mimenix.cliptv.setting.payment.cliptvcode;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.Bind;

import com.mimenix.cliptv.BaseLearnBackActivity;
import com.mimenix.cliptv.R;
import com.mimenix.cliptv.model.PaymentPackage;
import com.mimenix.cliptv.util.FontUtil;

public class ClipTvCodePaymentActivity extends BaseLearnBackActivity {
    @Bind(R.id.main_title)
    TextView mainTitle;

    private PaymentPackage mPackage;

    public PaymentPackage getPackage() {
        return mPackage;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        FontUtil.setFontThin(mainTitle);
        // The extra may be absent, which leaves mPackage null. The entry fragment then sends an
        // extend of the current package instead.
        mPackage = (PaymentPackage) getIntent().getSerializableExtra("passing data payment package");
        showFragment(new ClipTvCodePaymentFargment(), new Bundle(), R.id.content_container);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_payment_cliptv_code;
    }
}
