package com.mimenix.cliptv.setting.payment.cancel;

import android.content.Intent;
import android.os.Bundle;

import butterknife.OnClick;

import com.mimenix.cliptv.BaseFragment;
import com.mimenix.cliptv.R;
import com.mimenix.cliptv.event.NotifyEvent;
import com.mimenix.cliptv.home.HomeActivity;

/**
 * Last cancel step, shown after the server cancelled the package and ClipTvApplication.account was
 * replaced with its answer.
 */
public class CancelPaymentPackageFinishFragment extends BaseFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_payment_package_cancel_finish;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Listeners reload the profile after the cancel.
        sendEvent(new NotifyEvent(NotifyEvent.Type.REFRESH_PROFILE));
    }

    @OnClick(R.id.btn_go_home)
    public void goHome() {
        getActivity().finish();
        getActivity().startActivity(new Intent(getActivity(), HomeActivity.class));
    }
}
