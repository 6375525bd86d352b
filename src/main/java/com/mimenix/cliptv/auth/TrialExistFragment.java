/*
 * Offers a choice after the trial check in PhoneNumberFragment returned a nonzero code. Yes starts
 * SDK phone login for the number in the phone argument and moves on to OtpFragment; no returns to
 * WelcomeFragment.
 */
package com.mimenix.cliptv.auth;

import android.os.Bundle;

import butterknife.OnClick;

import com.mimenix.cliptv.BaseFragment;
import com.mimenix.cliptv.BaseLearnBackActivity;
import com.mimenix.cliptv.R;

import vn.com.mimenix.cliptvsdk.callback.SDKLoginByPhoneListener;
import vn.com.mimenix.cliptvsdk.control.SDKHelper;

public class TrialExistFragment extends BaseFragment {


    @Override
    protected void initView(Bundle savedInstanceState) {


    }

    @OnClick(R.id.btn_yes)
    public void yesClick(){
        doNext();
    }

    @OnClick(R.id.btn_no)
    public void cancelClick(){
        ((BaseLearnBackActivity) getActivity()).showFragment(new WelcomeFragment(), new Bundle(), R.id.content_container);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_trial_exist_noti;
    }

    private void doNext() {
        showLoading();
        // Requires an arguments bundle with a phone string, as PhoneNumberFragment supplies; the
        // OtpFragment bundle built below carries only that phone, with no LOGIN_MODE.
        final String number = getArguments().getString("phone");
        SDKHelper.SDKLoginByPhone(getActivity(), number, new SDKLoginByPhoneListener() {
            @Override
            public void onResult(int errorCode, String data) {

                // Exceptions from the UI calls in this callback, such as getString after the
                // fragment has detached, are printed rather than thrown.
                try{
                    hideLoading();
                    if (errorCode != 0) {
                        // Unlike in PhoneNumberFragment, any nonzero code gives the generic
                        // api_error toast instead of the SDK's text.
                        showToastMessage(getString(R.string.api_error));
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString("phone", number);
                        if(isAdded())
                            ((BaseLearnBackActivity) getActivity()).showFragment(new OtpFragment(), bundle, R.id.content_container);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }



            }
        });
    }

}
