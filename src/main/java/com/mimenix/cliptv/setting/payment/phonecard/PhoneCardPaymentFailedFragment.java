/*
 * Shows a failed card payment with HTML support text. The user can retry on an empty code entry
 * screen or leave the whole payment activity.
 */
package com.mimenix.cliptv.setting.payment.phonecard;

import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.mimenix.cliptv.BaseFragment;
import com.mimenix.cliptv.BaseLearnBackActivity;
import com.mimenix.cliptv.R;

public class PhoneCardPaymentFailedFragment extends BaseFragment
{
    @Bind( R.id.txt_support ) TextView txtSupport;

    @Override
    protected int getLayoutId()
    {
        return R.layout.fragment_payment_phone_card_failed;
    }

    @Override
    protected void initView(Bundle savedInstanceState)
    {
        txtSupport.setText(Html.fromHtml(getResources().getString(R.string.visa_support)));
    }

    /**
     * Retry opens a new entry fragment, so the serial and code typed earlier are not kept.
     */
    @OnClick( R.id.btn_retry )
    public void retryClick()
    {
        ((BaseLearnBackActivity)getActivity()).showFragment(new PhoneCardPaymentCodeFragment(), new Bundle(), R.id.content_container);
    }

    /**
     * Finishing the host ends the flow without returning to the carrier choice.
     */
    @OnClick(R.id.btn_cancel)
    public void cancelClick()
    {
        getActivity().finish();
    }
}
