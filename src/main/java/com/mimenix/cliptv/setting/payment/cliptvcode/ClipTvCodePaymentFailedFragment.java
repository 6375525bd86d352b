/*
 * Shows the payment failure screen with HTML-formatted support text. Retry swaps a fresh code
 * entry fragment into the host's content container, and cancel finishes the whole host activity.
 */
package com.mimenix.cliptv.setting.payment.cliptvcode;

import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.mimenix.cliptv.BaseFragment;
import com.mimenix.cliptv.BaseLearnBackActivity;
import com.mimenix.cliptv.R;

public class ClipTvCodePaymentFailedFragment extends BaseFragment {
    @Bind(R.id.txt_support)
    TextView txtSupport;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_payment_cliptv_code_failed;
    }

    @OnClick(R.id.btn_retry)
    public void retryClick() {
        ((BaseLearnBackActivity) getActivity()).showFragment(new ClipTvCodePaymentFargment(), new Bundle(), R.id.content_container);

    }

    @OnClick(R.id.btn_cancel)
    public void cancelClick() {

        // Closes the host activity, ending the payment flow instead of going back to code entry.
        getActivity().finish();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        txtSupport.setText(Html.fromHtml(getResources().getString(R.string.visa_support)));
    }
}
