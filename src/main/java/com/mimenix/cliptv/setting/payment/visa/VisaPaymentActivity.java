/*
 * Hosts the Visa payment flow. initView gives the title a thin font and shows
 * VisaPaymentIdFragment in content_container, and later steps are shown into that same container.
 */
package com.mimenix.cliptv.setting.payment.visa;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.Bind;

import com.mimenix.cliptv.BaseLearnBackActivity;
import com.mimenix.cliptv.R;
import com.mimenix.cliptv.util.FontUtil;

/**
* Visa payment
* @see BaseLearnBackActivity
*/
public class VisaPaymentActivity extends BaseLearnBackActivity {
    @Bind(R.id.main_title)
    TextView mainTitle;

    @Override
    protected void initView(Bundle savedInstanceState) {
        FontUtil.setFontThin(mainTitle);
        showFragment(new VisaPaymentIdFragment(), new Bundle(), R.id.content_container);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_payment_visa;
    }
}
