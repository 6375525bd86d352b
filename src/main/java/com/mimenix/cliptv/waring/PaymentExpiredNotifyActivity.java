/*
 * Tells the user that the paid package is expiring or has expired and offers recharge, change
 * package, cancel and home actions. initView reads the static account's current package and picks
 * the message, which of recharge and change to show, and where focus goes. The choice depends on
 * whether the package has id 0 or code dt, is destroyed, belongs to a trial or telco user, or
 * still has days left. recharge and change open payment screens and close this one; cancel and
 * home only close it.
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
import com.mimenix.cliptv.R;
import com.mimenix.cliptv.model.PaymentPackage;
import com.mimenix.cliptv.setting.payment.ListPaymentPackageActivity;
import com.mimenix.cliptv.setting.payment.PaymentPackageRegisterActivity;
import com.mimenix.cliptv.shared.MemoryShared;
import com.mimenix.cliptv.util.UserUtil;

public class PaymentExpiredNotifyActivity extends BaseLearnBackActivity {

	@Bind(R.id.txt_content)
	TextView content;
	@Bind(R.id.txt_suggest)
	TextView suggest;
	@Bind(R.id.btn_cancel)
	View mCancel;
	@Bind(R.id.btn_recharge)
	View mRecharge;
	@Bind(R.id.btn_change)
	Button mChange;
	@Bind(R.id.hotline)
	TextView hotLine;
	@Bind(R.id.ott_container)
	View viewOtt;
	@Bind(R.id.telco_container)
	View viewTelco;
	@Bind(R.id.btn_go_home)
	Button btnGoHome;
	/**
	 * Set from the account's current package in initView and used for the package name in
	 * messages.
	 */
	PaymentPackage curentPackage;

	@OnClick(R.id.btn_recharge)
	public void rechargeClick() {
		Intent intent = new Intent(this, PaymentPackageRegisterActivity.class);
		// The extra key is a literal string with spaces, so the receiving activity has to read
		// exactly this key.
		intent.putExtra("passing title action payment", getString(R.string.extend_package));
		startActivity(intent);
		finish();
	}

	@OnClick(R.id.btn_change)
	public void changeClick() {
		Intent intent = new Intent(this, ListPaymentPackageActivity.class);
		startActivity(intent);
		finish();
	}

	@OnClick(R.id.btn_cancel)
	public void cancelClick() {
		finish();
	}

	@OnClick(R.id.btn_go_home)
	public void gohomeClick() {
		finish();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_expired_payment;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		// Change starts hidden; the branches below show it where a registration or a second
		// package applies.
		mChange.setVisibility(View.GONE);
		// Without an account or a current package, only the hotline and the telco views below are
		// set.
		if (ClipTvApplication.account != null && ClipTvApplication.account.getCurrentPackage() != null) {
			curentPackage = ClipTvApplication.account.getCurrentPackage();
			if (curentPackage == null || curentPackage.getId() == 0 || curentPackage.getCode().toLowerCase().equals("dt")) {
				mRecharge.setVisibility(View.GONE);
				mChange.setVisibility(View.VISIBLE);
				suggest.setText(String.format(getString(R.string.payment_expired_noti_x), getString(R.string.register_payment_label).toLowerCase()));
				mChange.setText(getString(R.string.payment_register));
				mChange.requestFocus();
			} else {
				suggest.setText(String.format(getString(R.string.payment_expired_noti_x), getString(R.string.recharge_label).toLowerCase()));
				// Change is offered here only when more than one payment package is cached.
				if (MemoryShared.getDefault().getListPaymentPackage() != null && MemoryShared.getDefault().getListPaymentPackage().size() > 1) {
					mChange.setVisibility(View.VISIBLE);
				}
			}
			String xcontent = "";
			// A destroyed package overrides the button choice made above.
			if (UserUtil.isPackageDestroyed(ClipTvApplication.account)) {
				xcontent = getResources().getString(R.string.destroyed_package);
				mRecharge.setVisibility(View.GONE);
				mChange.setVisibility(View.VISIBLE);
				mChange.setText(getString(R.string.payment_register));
				mChange.requestFocus();
			} else {
				// Whole days left: the timestamp is in seconds, so with 277200 seconds left the
				// result is 277200 / 86400 = 3, and anything under a day truncates to 0 and takes
				// the expired branch.
				int day = (int) (ClipTvApplication.account.getExpiredTimeStamp() - System.currentTimeMillis() / 1000) / 24 / 60 / 60;
				if (day > 0) {
					xcontent = String.format(getResources().getString(R.string.payment_expired_noti), day + "", curentPackage.getName());
					// A trial user gets the trial text in place of the package text.
					if (UserUtil.isTrialUser(ClipTvApplication.account)) {
						xcontent = String.format(getResources().getString(R.string.payment_expired_noti_trial), day + "");
					}
				} else {
					if (UserUtil.isTrialUser(ClipTvApplication.account)) {
						xcontent = getResources().getString(R.string.expired_time_use_test);
						mRecharge.setVisibility(View.GONE);
						mChange.setVisibility(View.VISIBLE);
						mChange.setText(getString(R.string.payment_register));
						mChange.requestFocus();
					} else {
						xcontent = String.format(getResources().getString(R.string.payment_expired), curentPackage.getName());

						if (UserUtil.isTelCoUser(ClipTvApplication.account)) {
							xcontent = String.format(getResources().getString(R.string.telco_payment_expired), curentPackage.getName());
						}
					}
				}
			}
			content.setText(xcontent);
		}

		hotLine.setText(Html.fromHtml(getResources().getString(R.string.visa_support)));
		// For telco users the telco container replaces the OTT one.
		if (UserUtil.isTelCoUser(ClipTvApplication.account)) {
			viewOtt.setVisibility(View.GONE);
			viewTelco.setVisibility(View.VISIBLE);
		}
		suggest.setVisibility(View.GONE);
	}
}
