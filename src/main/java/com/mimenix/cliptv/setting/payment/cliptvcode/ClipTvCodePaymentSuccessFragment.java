/*
 * Shows the result screen after a ClipTV code payment. initView makes the status text and the
 * add-more button visible, renders the HTML message passed in the arguments, and posts a
 * REFRESH_PROFILE event so other screens reload the profile. goHome leaves for HomeActivity, and
 * addMore swaps a fresh payment fragment into the same container.
 */
package com.mimenix.cliptv.setting.payment.cliptvcode;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.mimenix.cliptv.BaseFragment;
import com.mimenix.cliptv.BaseLearnBackActivity;
import com.mimenix.cliptv.R;
import com.mimenix.cliptv.event.NotifyEvent;
import com.mimenix.cliptv.home.HomeActivity;

public class ClipTvCodePaymentSuccessFragment extends BaseFragment {

    @Bind(R.id.info)
    TextView txtInfo;

    @Bind(R.id.date)
    TextView txtDate;

    @Bind(R.id.status_success)
    TextView txtStatusSuccess;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_payment_cliptv_code_success;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        this.txtStatusSuccess.setVisibility(View.VISIBLE);
        root.findViewById(R.id.btn_add_more).setVisibility(View.VISIBLE);

        // getArguments must be non-null here. A missing message becomes an empty string rather
        // than null before it reaches Html.fromHtml.
        String message = getArguments().getString("PAYMENT_REQUEST_MESSAGE");
        txtStatusSuccess.setText(Html.fromHtml(message == null ? "" : message));
        sendEvent(new NotifyEvent(NotifyEvent.Type.REFRESH_PROFILE));

    }


    @OnClick(R.id.btn_go_home)
    public void goHome() {
        // HomeActivity is started before the current activity is finished, while getActivity still
        // returns the host.
        getActivity().startActivity(new Intent(getActivity(), HomeActivity.class));
        getActivity().finish();
    }

    /**
     * This casts the host to BaseLearnBackActivity, so the fragment must be shown inside one, or
     * the cast fails.
     */
    @OnClick(R.id.btn_add_more)
    public void addMore() {
        ((BaseLearnBackActivity) getActivity()).showFragment(new ClipTvCodePaymentFargment(), new Bundle(), R.id.content_container);
    }
}
