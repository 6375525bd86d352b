/*
 * Runs a phone-account payment in two steps. initView records the account's current expiry
 * timestamp and posts a mobile_account payment request, then shows either the returned
 * instructions or an error. checkPayment then reloads the profile. Only a changed expiry counts as
 * proof of payment, which updates the global account and opens the success fragment.
 */
package com.mimenix.cliptv.setting.payment.phoneaccount;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.mimenix.cliptv.BaseFragment;
import com.mimenix.cliptv.BaseLearnBackActivity;
import com.mimenix.cliptv.ClipTvApplication;
import com.mimenix.cliptv.R;
import com.mimenix.cliptv.data.remote.api.ApiAccountPayment;
import com.mimenix.cliptv.model.Account;
import com.mimenix.cliptv.model.PaymentPackage;
import com.vn.mimenix.base.model.VegaObject;
import com.vn.mimenix.base.util.DeviceUtil;
import com.vn.mimenix.net.RequestLoader;

import java.util.HashMap;

public class PhoneAccountPaymentFragment extends BaseFragment {
    @Bind(R.id.view_phone_payment_content)
    View mContent;
    @Bind(R.id.txt_payment_phone_number)
    TextView mPhone;
    @Bind(R.id.txt_status)
    TextView mStatus;
    @Bind(R.id.txt_content)
    TextView txtConTent;

    /**
     * Baseline expiry saved in initView; checkPayment compares the refreshed profile against it.
     */
    long expiredTime;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_payment_phone_account;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        // ClipTvApplication.account must be non-null when the fragment starts, or this line
        // throws.
        expiredTime = ClipTvApplication.account.getExpiredTimeStamp();
        // The cast requires PhoneAccountPaymentActivity as host; a null package is handled in the
        // next lines.
        PaymentPackage aPackage = ((PhoneAccountPaymentActivity) getActivity()).getPackage();
        final HashMap<String, String> data = new HashMap<>();
        data.put("type", "mobile_account");
        // A null package or an id of zero or less sends "0"; an id of 12 sends "12".
        data.put("package_id", aPackage == null || aPackage.getId() <= 0 ? "0" : String.valueOf(aPackage.getId()));
        data.put("access_token", String.valueOf(ClipTvApplication.sdkAccountObject.mAccessToken));
        data.put("device_id", DeviceUtil.getDeviceId(getActivity()));
        new ApiAccountPayment(data, new RequestLoader.CallBack<VegaObject>() {
            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public void onError(Throwable t) {
                // Errors hide the loader and the content, and show a generic error in the status view.
                hideLoading();
                // Hiding mContent keeps stale payment instructions from showing next to the error.
                mContent.setVisibility(View.GONE);
                mStatus.setText(getString(R.string.api_error));
                mStatus.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFinish(VegaObject response) {
                hideLoading();
                // Success needs a non-null response, code 0 and non-null data; anything else takes
                // the else branch.
                if (response != null && response.getCode() == 0 && response.getData() != null) {
                    mStatus.setVisibility(View.GONE);
                    String data = response.getData().toString();
                    // The first six and last two characters of the data string are dropped before
                    // wrapping it in html and body tags. A 20-character string keeps characters 6
                    // through 17. Any string shorter than 8 characters makes substring throw.
                    data = "<html>\n" +
                            "<body>\n" +
                            data.substring(6, data.length() - 2) + "\n" +
                            "</body>\n" +
                            "</html>";
                    mPhone.setText(Html.fromHtml(data));
                    mContent.setVisibility(View.VISIBLE);
                } else {
                    mContent.setVisibility(View.GONE);
                    // A null response or message shows an empty status rather than failing.
                    String message = response != null && response.getMessage() != null ? response.getMessage() : "";
                    mStatus.setText(message);
                    mStatus.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Shared by both failure paths of checkPayment: a bad profile response and an unchanged
     * expiry.
     */
    private void checkError() {
        Toast.makeText(getActivity(), getString(R.string.payment_check_error), Toast.LENGTH_SHORT).show();
    }

    @OnClick(R.id.cliptv_confirm_payment)
    public void checkPayment() {
        new RequestLoader.Builder().api(api.profile()).callback(new RequestLoader.CallBack<VegaObject<Account>>() {

            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public void onError(Throwable t) {
                // The toast is shown before the loader is hidden; both run on any request error.
                showToastMessage(getString(R.string.api_error));
                hideLoading();
            }

            @Override
            public void onFinish(VegaObject<Account> response) {
                hideLoading();
                if (response != null && response.getCode() == 0 && response.getData() != null ) {
                    // With a baseline of 1000, a profile expiry of 1000 means nothing has changed
                    // yet and shows the error toast. A value of 5000 stores the new account and
                    // opens the success screen.
                    if (response.getData().getExpiredTimeStamp() != expiredTime) {
                        // The success fragment reads its date from this updated account, so it
                        // must be stored before that fragment is shown.
                        ClipTvApplication.account = response.getData();
                        Bundle bundle = new Bundle();
                        // This key must match the one PhoneAccountPaymentSuccessFragment reads
                        // from its arguments.
                        bundle.putString("PAYMENT_REQUEST_MESSAGE", getString(R.string.payment_check_success));
                        ((BaseLearnBackActivity) getActivity()).showFragment(new PhoneAccountPaymentSuccessFragment(), bundle, R.id.content_container);
                    } else {
                        checkError();
                    }
                } else {
                    checkError();
                }
            }
        }).container(this).build();
    }


}
