/*
 * First step of cancelling a package: confirm sends a one-time code to the logged-in account's
 * phone through the SDK login-by-phone call, and on success the host swaps in the code-entry
 * fragment in its content container. Nope closes the whole host activity.
 */
package com.mimenix.cliptv.setting.payment.cancel;

import android.os.Bundle;

import butterknife.OnClick;

import com.mimenix.cliptv.BaseFragment;
import com.mimenix.cliptv.BaseLearnBackActivity;
import com.mimenix.cliptv.ClipTvApplication;
import com.mimenix.cliptv.R;

import vn.com.mimenix.cliptvsdk.callback.SDKLoginByPhoneListener;
import vn.com.mimenix.cliptvsdk.control.SDKHelper;

public class CancelPaymentPackageConfirmFragment extends BaseFragment {


    @OnClick(R.id.confirm)
    public void confirm() {
        sendOTP();
    }

    @OnClick(R.id.nope)
    public void nope() {
        getActivity().finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_payment_package_cancel_confirm;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

    }


    private void sendOTP() {
        // The loader is hidden in the callback whatever the result; a non-zero code shows the
        // SDK's message and keeps this prompt on screen. The success path requires the host to be
        // a BaseLearnBackActivity.
        showLoading();
        //send OTP and check
        SDKHelper.SDKLoginByPhone(getActivity(), ClipTvApplication.account.getPhone(), new SDKLoginByPhoneListener() {
            @Override
            public void onResult(int resultCode, String msg) {
                hideLoading();
                if (resultCode == 0) {
                    ((BaseLearnBackActivity) getActivity()).showFragment(new CancelPaymentPackageOtpFragment(), new Bundle(), R.id.content_container);
                }else{
                    //send error show message
                    showToastMessage(msg);
                }
            }
        });
    }
}
