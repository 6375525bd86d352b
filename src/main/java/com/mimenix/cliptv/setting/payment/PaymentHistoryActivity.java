/*
 * Shows the payment history screen from its layout and gives the title a thin font.
 */
package com.mimenix.cliptv.setting.payment;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.Bind;

import com.mimenix.cliptv.BaseLearnBackActivity;
import com.mimenix.cliptv.R;
import com.mimenix.cliptv.util.FontUtil;

public class PaymentHistoryActivity extends BaseLearnBackActivity {

    @Bind(R.id.main_title)
    TextView mainTitle;

    @Override
    protected void initView(Bundle savedInstanceState) {
        FontUtil.setFontThin(mainTitle);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting_payment_history;
    }

}
