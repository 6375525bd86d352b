/*
 * Hosts the phone-account payment flow. initView sets a thin font on the title and keeps the
 * PaymentPackage from the launching intent. It then shows PhoneAccountPaymentFragment in the
 * content container, and that fragment reads the package back through getPackage.
 */
package com.mimenix.cliptv.setting.payment.phoneaccount;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.Bind;

import com.mimenix.cliptv.BaseLearnBackActivity;
import com.mimenix.cliptv.R;
import com.mimenix.cliptv.model.PaymentPackage;
import com.mimenix.cliptv.util.FontUtil;

public class PhoneAccountPaymentActivity extends BaseLearnBackActivity {
    @Bind(R.id.main_title)
    TextView mainTitle;
    private PaymentPackage mPackage;

    public PaymentPackage getPackage() {
        return mPackage;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        FontUtil.setFontThin(mainTitle);
        // This runs before the fragment is added, so getPackage already has its value; a missing
        // extra leaves it null.
        mPackage = (PaymentPackage) getIntent().getSerializableExtra("passing data payment package");
        showFragment(new PhoneAccountPaymentFragment(),new Bundle(),R.id.content_container);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_payment_phone_account;
    }
}
