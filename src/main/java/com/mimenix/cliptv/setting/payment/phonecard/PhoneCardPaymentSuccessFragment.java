/*
 * Shows a successful card payment. It turns on the success status and add more button, shows the
 * message from its arguments and the package expiry, then asks listeners to refresh the profile.
 */
package com.mimenix.cliptv.setting.payment.phonecard;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.mimenix.cliptv.BaseFragment;
import com.mimenix.cliptv.BaseLearnBackActivity;
import com.mimenix.cliptv.ClipTvApplication;
import com.mimenix.cliptv.R;
import com.mimenix.cliptv.event.NotifyEvent;
import com.mimenix.cliptv.home.HomeActivity;

public class PhoneCardPaymentSuccessFragment extends BaseFragment
{
    @Bind( R.id.date ) TextView txtDate;
    @Bind( R.id.info ) TextView txtInfo;

    @Override
    protected int getLayoutId()
    {
        return R.layout.fragment_payment_cliptv_code_success;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        root.findViewById(R.id.status_success).setVisibility(View.VISIBLE);

        root.findViewById(R.id.btn_add_more).setVisibility(View.VISIBLE);

        // getArguments must be non-null; the payment check passes a bundle with this key.
        String message = getArguments().getString("PAYMENT_REQUEST_MESSAGE");

        txtInfo.setText(message == null ? "" : message);

        try {
            // Takes the second dash-separated part, so "x-y-z" shows "y". A missing package, a
            // null string or a string without a dash throws, and the date stays unset.
            String[] convert = ClipTvApplication.account.getCurrentPackage().getExpire_string().split("-");
            txtDate.setText(getString(R.string.transaction_success_date) + " " + convert[1]);
        } catch (Exception e) {
            e.printStackTrace();
        }

        sendEvent(new NotifyEvent(NotifyEvent.Type.REFRESH_PROFILE));
    }

    @OnClick ( R.id.btn_go_home )
    public void goHome()
    {
        // finish only schedules closing, so the activity can still start the home screen on the
        // next line.
        getActivity().finish();
        getActivity().startActivity(new Intent(getActivity(), HomeActivity.class));
    }

    @OnClick( R.id.btn_add_more )
    public void addMore() {

        ((BaseLearnBackActivity)getActivity()).showFragment(new PhoneCardPaymentCodeFragment(), new Bundle(), R.id.content_container);
    }
}
