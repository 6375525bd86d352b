/*
 * Fragment whose layout BaseFragment inflates from getLayoutId, with info and date text views
 * bound by ButterKnife; initView leaves them unchanged.
 */
package com.mimenix.cliptv.setting.payment.visa;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.mimenix.cliptv.BaseFragment;
import com.mimenix.cliptv.R;

public class VisaPaymentTransactionSuccessFragment extends BaseFragment {
    @Bind(R.id.info)
    TextView txtInfo;

    @Bind(R.id.date)
    TextView txtDate;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_payment_visa_transaction_success;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
    }

    @OnClick(R.id.btn_go_home)
    public void goHome() {
        // Closes the whole hosting activity, not just this fragment.
        getActivity().finish();
    }
}
