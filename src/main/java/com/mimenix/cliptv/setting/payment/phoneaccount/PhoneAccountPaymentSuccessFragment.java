/*
 * Shows the phone payment result in the same layout as the code-payment success screen. initView
 * puts the passed message into txtInfo as plain text, not HTML. It then shows the expiry date of
 * the current account package and posts a REFRESH_PROFILE event. goHome replaces this activity
 * with HomeActivity.
 */
package com.mimenix.cliptv.setting.payment.phoneaccount;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.mimenix.cliptv.BaseFragment;
import com.mimenix.cliptv.ClipTvApplication;
import com.mimenix.cliptv.R;
import com.mimenix.cliptv.event.NotifyEvent;
import com.mimenix.cliptv.home.HomeActivity;

public class PhoneAccountPaymentSuccessFragment extends BaseFragment {

    @Bind(R.id.date)
    TextView txtDate;

    @Bind(R.id.info)
    TextView txtInfo;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_payment_cliptv_code_success;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // getArguments must be non-null; a missing message shows as empty text.
        String message = getArguments().getString("PAYMENT_REQUEST_MESSAGE");
        txtInfo.setText(message == null ? "" : message);
        try {
            String renewal = ClipTvApplication.account.getCurrentPackage().getExpire_string();
            // The date is the second dash-separated part, so "a-b-c" shows "b". A null account,
            // package or string, or a value without a dash, throws. The catch then leaves the date
            // text unchanged.
            String[] arrRenew = renewal.split("-");
            txtDate.setText(getString(R.string.transaction_success_date) + " " + arrRenew[1]);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendEvent(new NotifyEvent(NotifyEvent.Type.REFRESH_PROFILE));
    }

    @OnClick(R.id.btn_go_home)
    public void goHome() {

        // finish only marks the activity for closing, so getActivity still returns it for the
        // startActivity call that follows.
        getActivity().finish();
        getActivity().startActivity(new Intent(getActivity(), HomeActivity.class));


    }

    @OnClick(R.id.btn_add_more)
    public void addMore() {
        // Intentionally does nothing for phone account payments.
    }
}
