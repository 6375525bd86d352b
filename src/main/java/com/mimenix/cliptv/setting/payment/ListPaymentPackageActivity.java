/*
 * Hosts the payment package list and picks its title from the shared account. Accounts already on
 * a package get a change title, and all others get a register title. The payment type from the
 * intent is kept and returned by getPaymentType.
 */
package com.mimenix.cliptv.setting.payment;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.Bind;

import com.mimenix.cliptv.BaseLearnBackActivity;
import com.mimenix.cliptv.ClipTvApplication;
import com.mimenix.cliptv.R;
import com.mimenix.cliptv.model.Account;
import com.mimenix.cliptv.util.FontUtil;

public class ListPaymentPackageActivity extends BaseLearnBackActivity {

    @Bind(R.id.main_title)
    TextView mainTitle;
    private String paymentType;

    public String getPaymentType(){
        return paymentType;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        FontUtil.setFontThin(mainTitle);
        // Null when the intent carries no extra under this key.
        paymentType = getIntent().getStringExtra("payment key passing type");

        Account infor = ClipTvApplication.account;

        // With no account the title keeps the layout's text.
        if (infor != null) {
            // A current package other than "dt" with a real id means the user is changing packages
            if (infor.getCurrentPackage() != null && infor.getCurrentPackage().getCode() != null &&
                        !infor.getCurrentPackage().getCode().toLowerCase().equals("dt") && infor.getCurrentPackage().getId() != 0) {
                mainTitle.setText(getString(R.string.change_payment_title));
            }else{
                mainTitle.setText(getString(R.string.payment_register));
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_list_payment_package;
    }

}
