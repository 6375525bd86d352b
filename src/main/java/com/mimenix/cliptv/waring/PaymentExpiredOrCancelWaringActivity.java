/*
 * Shows a warning screen for an expired or cancelled package, with buttons to renew, change
 * package or leave. initView reads the message, error code and origin flag from the intent extras
 * and adjusts the labels and containers. It also stores the code and flag that the click handlers
 * later read to pick a destination. All of this setup needs ClipTvApplication.account to be
 * non-null; otherwise the layout defaults remain.
 */
package com.mimenix.cliptv.waring;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.mimenix.cliptv.BaseLearnBackActivity;
import com.mimenix.cliptv.ClipTvApplication;
import com.mimenix.cliptv.Const;
import com.mimenix.cliptv.R;
import com.mimenix.cliptv.setting.payment.ListPaymentPackageActivity;
import com.mimenix.cliptv.setting.payment.PaymentPackageRegisterActivity;
import com.mimenix.cliptv.shared.RemoteNavigator;
import com.mimenix.cliptv.util.UserUtil;

public class PaymentExpiredOrCancelWaringActivity extends BaseLearnBackActivity {
    @Bind(R.id.txt_content)
    TextView content;
    @Bind(R.id.btn_recharge)
    TextView txtRegister;
    @Bind(R.id.hotline)
    TextView hotLine;
    @Bind(R.id.btn_go_home)
    Button btnGoHome;
    @Bind(R.id.ott_container)
    View viewOtt;
    @Bind(R.id.telco_container)
    View viewTelco;
    @Bind(R.id.btn_cancel)
    Button btnCancel;
    /**
     * Stays 0 when there are no extras or no account; 405 means an expired package.
     */
    int code;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_payment_exprired_waring;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        Bundle bundle = getIntent().getExtras();
        if (ClipTvApplication.account != null) {
            if (bundle != null) {
                // The message may hold HTML markup. A missing key leaves the layout's default
                // text.
                String str = bundle.getString("MESSAGE_ERROR");
                code = bundle.getInt("CODE_ERROR");
                isComeFromLive = bundle.getBoolean("COME_FROM_LIVE", false);
                if (str != null) {
                    content.setText(Html.fromHtml(str));
                }
                if (code == 405) {
                    // expired package so, next action we call is remove cache current package;
                    if (ClipTvApplication.account.getCurrentPackage() != null) {
                        ClipTvApplication.account.getCurrentPackage().setId(0);
                    }
                    txtRegister.setText(R.string.register_payment_label);

                } else if (ClipTvApplication.account.getCurrentPackage() != null &&
                        ClipTvApplication.account.getCurrentPackage().getCode() != null &&
                        ClipTvApplication.account.getCurrentPackage().getCode().toLowerCase().equals("dt")) {
                    // A current package whose code is "dt" in any letter case also gets the
                    // register label.
                    txtRegister.setText(R.string.register_payment_label);
                }
            }
            hotLine.setText(Html.fromHtml(getResources().getString(R.string.visa_support)));
            // Telco accounts get the telco container instead of the OTT one. Other users keep the
            // layout's visibility.
            if (UserUtil.isTelCoUser(ClipTvApplication.account)) {
                viewOtt.setVisibility(View.GONE);
                viewTelco.setVisibility(View.VISIBLE);
            }
        }
    }

    @OnClick(R.id.btn_recharge)
    public void rechargeClick() {
        // Opens the package list for an expired package, or when the upper-cased package code
        // equals Const.PACKAGE_CODE_DUNG_THU. Otherwise it opens the register screen with an
        // extension title passed as an extra.
        if (code == 405 ||
                (ClipTvApplication.account != null
                        && ClipTvApplication.account.getCurrentPackage() != null
                        && ClipTvApplication.account.getCurrentPackage().getCode() != null
                        && ClipTvApplication.account.getCurrentPackage().getCode().toUpperCase().equals(Const.PACKAGE_CODE_DUNG_THU))) {
            startActivity(new Intent(this, ListPaymentPackageActivity.class));
        } else {
            Intent recharge = new Intent(this, PaymentPackageRegisterActivity.class);
            recharge.putExtra("passing title action payment", getString(R.string.extend_package));
            startActivity(recharge);

        }
    }

    @OnClick(R.id.btn_change)
    public void changeClick() {
        Intent change = new Intent(this, ListPaymentPackageActivity.class);
        startActivity(change);
    }

    @OnClick(R.id.btn_cancel)
    public void cancelClick() {
        if (isComeFromLive) {
            // If the screen was opened from live TV, the live screen is reopened before this one
            // finishes, so the user goes back there.
            RemoteNavigator.getDefault().openLiveTv();
        }
        finish();


    }

    /**
     * Set only in initView from COME_FROM_LIVE. It stays false without extras or an account, so
     * both exit buttons then only finish.
     */
    private boolean isComeFromLive = false;

    @OnClick(R.id.btn_go_home)
    public void gohomeClick() {
        if (isComeFromLive) {
            RemoteNavigator.getDefault().openLiveTv();
        }
        finish();
    }
}
