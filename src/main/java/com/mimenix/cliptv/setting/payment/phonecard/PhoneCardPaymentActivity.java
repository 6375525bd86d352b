/*
 * Hosts the phone card payment flow. It resolves the package being paid for, then swaps the
 * carrier choice, code entry, failure and success screens in one content container. The fragments
 * read the package through getPackage, and the carrier screen writes the chosen payment type into
 * it, so every screen shares that one object.
 */
package com.mimenix.cliptv.setting.payment.phonecard;

import android.app.Fragment;
import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import butterknife.Bind;

import com.mimenix.cliptv.BaseLearnBackActivity;
import com.mimenix.cliptv.ClipTvApplication;
import com.mimenix.cliptv.R;
import com.mimenix.cliptv.model.PaymentPackage;
import com.mimenix.cliptv.util.FontUtil;

public class PhoneCardPaymentActivity extends BaseLearnBackActivity
{
    @Bind( R.id.main_title ) TextView mainTitle;
    @Bind( R.id.txt_des ) TextView txtGuide;

    private PaymentPackage mPackage;

    public PaymentPackage getPackage()
    {
        return mPackage;
    }

    @Override
    protected void initView(Bundle savedInstanceState)
    {
        FontUtil.setFontThin(mainTitle);

        // An intent extra set by the caller wins; without it the account's current package is
        // used.
        mPackage = (PaymentPackage) getIntent().getSerializableExtra("passing data payment package");
        if(mPackage == null)
        {
            mPackage = ClipTvApplication.account.getCurrentPackage();
        }

        showFragment(new PhoneCardPaymentFragment(), new Bundle(), R.id.content_container);

        txtGuide.setText(Html.fromHtml(getString(R.string.visa_support)));
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_payment_phone_card;
    }

    @Override
    public void onBackPressed()
    {
        Fragment fragment = getFragmentManager().findFragmentById(R.id.content_container);
        // With an empty container the press is consumed and nothing happens.
        if(fragment!=null)
        {
            // On the carrier choice Back closes the activity; on any other screen it returns to
            // the carrier choice.
            if(fragment instanceof PhoneCardPaymentFragment)
            {
                finish();
            }else {
                showFragment(new PhoneCardPaymentFragment(), new Bundle(), R.id.content_container);
            }
        }
    }
}
