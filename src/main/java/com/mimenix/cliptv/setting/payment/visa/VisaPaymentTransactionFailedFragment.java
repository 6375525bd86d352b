/*
 * Gives two ways out of this screen. Retry shows VisaPaymentIdFragment again in the content
 * container, and cancel finishes the host activity, ending the Visa flow.
 */
package com.mimenix.cliptv.setting.payment.visa;

import android.os.Bundle;

import butterknife.OnClick;

import com.mimenix.cliptv.BaseFragment;
import com.mimenix.cliptv.BaseLearnBackActivity;
import com.mimenix.cliptv.R;

public class VisaPaymentTransactionFailedFragment extends BaseFragment {

    @OnClick(R.id.btn_retry) public void retryClick() {
        ((BaseLearnBackActivity)getActivity()).showFragment(new VisaPaymentIdFragment(), new Bundle(), R.id.content_container);
    }

    @OnClick(R.id.btn_cancel) public void cancelClick() {
        getActivity().finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_payment_visa_transaction_failed;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

    }


}
