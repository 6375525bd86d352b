/*
 * Shows the logged-in user's account screen and routes each button to a payment, phone or logout
 * screen. initView copies the global account into infor and hides the clip code, history and
 * extend rows in review mode. Otherwise it picks which of the register and extend buttons show,
 * and which control gets focus, by the account's user type. It then fills the phone labels and
 * warms the payment package cache. The click handlers, wired by the ViewBinder, log an analytics
 * event and start an activity, and a REFRESH_PROFILE event reruns initView to redraw with the
 * current account.
 */
package com.mimenix.cliptv.setting;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.mimenix.cliptv.BaseFragment;
import com.mimenix.cliptv.ClipTvApplication;
import com.mimenix.cliptv.R;
import com.mimenix.cliptv.auth.AuthActivity;
import com.mimenix.cliptv.data.local.cache.CacheManager;
import com.mimenix.cliptv.event.AuthEvent;
import com.mimenix.cliptv.event.NotifyEvent;
import com.mimenix.cliptv.model.Account;
import com.mimenix.cliptv.model.PaymentPackage;
import com.mimenix.cliptv.setting.payment.ListPaymentPackageActivity;
import com.mimenix.cliptv.setting.payment.PaymentHistoryActivity;
import com.mimenix.cliptv.setting.payment.PaymentPackageRegisterActivity;
import com.mimenix.cliptv.setting.payment.cliptvcode.ClipTvCodePaymentActivity;
import com.mimenix.cliptv.shared.MemoryShared;
import com.mimenix.cliptv.util.GaUtil;
import com.mimenix.cliptv.util.UserUtil;
import com.vn.mimenix.base.model.VegaObject;
import com.vn.mimenix.net.RequestLoader;

import java.util.List;

import vn.com.mimenix.cliptvsdk.util.PreferenceUtil;

public class ProfileFragment extends BaseFragment {

  @Bind(R.id.account) TextView account;
  @Bind(R.id.clip_code) TextView clipCode;
  @Bind(R.id.history_payment) TextView historyPayment;
  @Bind(R.id.setting_change_phone) TextView settingChangePhone;
  @Bind(R.id.extend) TextView mExtend;
  @Bind(R.id.extend_title) TextView mExtendTitle;
  @Bind(R.id.btn_pakage) Button btnPackage;
  @Bind(R.id.btn_account) Button btnLogout;
  @Bind(R.id.btn_clip_code) Button btnClipCode;
  @Bind(R.id.btn_history_payment) Button btnHistory;
  @Bind(R.id.btn_extend) Button btnExtend;
  @Bind(R.id.btn_setting_change_phone) Button btnPhone;
  @Bind(R.id.clipcode_view) View clipcodeView;
  @Bind(R.id.history_view) View historyView;
  @Bind(R.id.extend_view) View extendView;
  /**
   * Snapshot of ClipTvApplication.account taken on each initView; logOut clears the global but
   * leaves this reference unchanged.
   */
  Account infor;

  @Override protected int getLayoutId() {
    return R.layout.fragment_profile;
  }

  @Override protected void initView(Bundle savedInstanceState) {
    infor = ClipTvApplication.account;

    // In review mode the three payment rows are hidden, focus goes to the phone button, and none
    // of the user-type branches run.
    if (ClipTvApplication.getInreview()){
      clipcodeView.setVisibility(View.GONE);
      historyView.setVisibility(View.GONE);
      extendView.setVisibility(View.GONE);
      btnPhone.requestFocus();

    } else {
      clipcodeView.setVisibility(View.VISIBLE);
      historyView.setVisibility(View.VISIBLE);
      extendView.setVisibility(View.VISIBLE);

      // The three user-type checks are separate ifs, not else-ifs, so for an account matching more
      // than one, the later block's visibility and focus settings win.
      if (UserUtil.isFamilyUser(ClipTvApplication.account)){
        mExtendTitle.setText(infor.getCurrentPackage().getBrief());
        try {
          // If getCurrentPackage returns null this throws, and the catch leaves mExtend with
          // whatever text it already had.
          mExtend.setText(infor.getCurrentPackage().getExpire_string() != null? infor.getCurrentPackage().getExpire_string():"");
        } catch (Exception e){
          e.printStackTrace();
        }
        btnExtend.setVisibility(View.VISIBLE);
        btnPackage.setVisibility(View.GONE);

        btnExtend.setText(getString(R.string.recharge_label1));
        // Focus is requested after 100 ms rather than at once, and only if the fragment is still
        // attached when the delay ends.
        new Handler().postDelayed(new Runnable() {
          @Override public void run() {
            if (isAdded()){
              btnExtend.requestFocus();
            }

          }
        },100);
      }

      if (UserUtil.isTrialUser(ClipTvApplication.account)){
        btnExtend.setVisibility(View.GONE);
        btnPackage.setVisibility(View.VISIBLE);
        btnPackage.setText(getString(R.string.register_payment_label));

        mExtendTitle.setText(getString(R.string.package_trial));
        try {
          mExtend.setText(infor.getCurrentPackage().getExpire_string() != null? infor.getCurrentPackage().getExpire_string():"");
        } catch (Exception e){
          e.printStackTrace();
        }
        new Handler().postDelayed(new Runnable() {
          @Override public void run() {
            if (isAdded()){
              btnPackage.requestFocus();
            }

          }
        },100);
      }
      // Telco users get neither purchase button and no clip code row; focus goes to the history
      // button instead.
      if (UserUtil.isTelCoUser(ClipTvApplication.account)) {
        btnPackage.setVisibility(View.GONE);
        btnExtend.setVisibility(View.GONE);
        mExtendTitle.setText(infor.getCurrentPackage().getBrief());
        try {
          mExtend.setText(infor.getCurrentPackage().getExpire_string() != null? infor.getCurrentPackage().getExpire_string():"");
        } catch (Exception e){
          e.printStackTrace();
        }
        new Handler().postDelayed(new Runnable() {
          @Override public void run() {
            if (isAdded()){
              btnHistory.requestFocus();
            }

          }
        },100);
        btnClipCode.setFocusable(false);
        clipcodeView.setVisibility(View.GONE);
      } else {
        btnClipCode.setFocusable(true);
        clipcodeView.setVisibility(View.VISIBLE);
      }
    }


    // The phone labels are filled only when an account exists; a null phone would display as the
    // text "null" after the prefix.
    if (infor != null) {
      account.setText(infor.getPhone());
      try {
        if (infor.getCurrentPackage() != null) {
        }
        settingChangePhone.setText(getString(R.string.current_phone_account) + " " + infor.getPhone());
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    // Get package list
    loadListPackage();
  }

  /**
   * Load package list if cache is null or empty.
   */
  private void loadListPackage() {
    // Requests packages only when the shared cache is null or empty; a non-empty cached list skips
    // the network call entirely.
    if (MemoryShared.getDefault().getListPaymentPackage() == null
        || MemoryShared.getDefault().getListPaymentPackage().size() == 0) {
      new RequestLoader.Builder().api(api.paymentPackages()).callback(
          new RequestLoader.CallBack<VegaObject<List<PaymentPackage>>>() {
            @Override public void onStart() {
            }

            // Failures are ignored, so the cache stays empty and the next initView tries again.
            @Override public void onError(Throwable failure) {

            }

            @Override public void onFinish(VegaObject<List<PaymentPackage>> data) {
              // A missing or empty list is not stored, which leaves the cache empty for a later
              // retry.
              if (data != null && data.getData() != null && data.getData().size() > 0) {
                MemoryShared.getDefault().setListPaymentPackage(data.getData());
              }
            }
          }).container(this).build();
    }
  }

  /**
   * Local sign-out happens before the server call. The saved account is overwritten with an empty
   * string, the global account is cleared, an AuthEvent is posted and the auth screen is started.
   * The device is therefore signed out even if the request below fails.
   */
  @OnClick(R.id.btn_account) public void logOut() {
    GaUtil.getInstant().sendEvent("Tài khoản", "click đăng xuất", null);
    PreferenceUtil.saveAccountInformation(getActivity(), "");
    ClipTvApplication.account = null;
    sendEvent(new AuthEvent(1));
    Intent intent = new Intent(getActivity(), AuthActivity.class);
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
    startActivity(intent);
    new RequestLoader.Builder().api(api.logOut())
        .callback(new RequestLoader.CallBack<VegaObject>() {
          @Override public void onStart() {

          }

          @Override public void onError(Throwable failure) {
            showToastMessage(getString(R.string.api_error));
          }

          @Override public void onFinish(VegaObject data) {
            // Only a response code of 0 clears the home cache and finishes the hosting activity;
            // any other code changes nothing further.
            if (data != null && data.getCode() == 0) {
              CacheManager.clearHomeCache(getActivity());
              getActivity().finish();
            }
          }
        })
        .container(this)
        .build();
  }

  /**
   * Rerunning initView re-reads ClipTvApplication.account, reapplies every visibility and focus
   * choice, and requests packages again if the cache is still empty.
   */
  @Override public void handleEvent(Object object) {
    super.handleEvent(object);
    if (object instanceof NotifyEvent) {
      NotifyEvent event = ((NotifyEvent) object);
      if (event.getType() == NotifyEvent.Type.REFRESH_PROFILE) {
        initView(getArguments());
      }
    }
  }

  /**
   * Opens the package list without the clip code extra that inputCode adds.
   */
  @OnClick(R.id.btn_pakage) public void changePakage() {
    GaUtil.getInstant().sendEvent("Tài khoản", "Click đăng ký gói", null);
    startActivity(new Intent(getActivity(), ListPaymentPackageActivity.class));
  }

  @OnClick(R.id.btn_clip_code) public void inputCode() {
    GaUtil.getInstant(getActivity()).sendProfileClick(btnClipCode.getText().toString());
    // A package with no code, a code equal to "dt" ignoring case, or an id of 0 goes to the
    // package list with the clip code extra. For example, code "DT" lowers to "dt" and takes that
    // path, while code "VIP" with id 5 opens the code payment screen.
    if (infor.getCurrentPackage().getCode() == null || infor.getCurrentPackage().getCode().toLowerCase().equals("dt") || infor.getCurrentPackage().getId() == 0) {
      Intent intent = new Intent(getActivity(), ListPaymentPackageActivity.class);
      intent.putExtra("payment key passing type", "payment input type clip code");
      startActivity(intent);
    } else startActivity(new Intent(getActivity(), ClipTvCodePaymentActivity.class));
  }



  @OnClick(R.id.btn_history_payment) public void viewHistoryPayment() {
    GaUtil.getInstant().sendEvent("Tài khoản", "Click xem lịch sử giao dịch", null);
    startActivity(new Intent(getActivity(), PaymentHistoryActivity.class));
  }

  @OnClick(R.id.btn_setting_change_phone) public void changePhone() {
    GaUtil.getInstant().sendEvent("Tài khoản", "Click đổi số điện thoại", null);
    startActivity(new Intent(getActivity(), ChangePhoneNumberActivity.class));
  }

  /**
   * Starts the register screen with the extend label attached under the "passing title action
   * payment" key.
   */
  @OnClick(R.id.btn_extend) public void extendPackage() {
    GaUtil.getInstant().sendEvent("Tài khoản", "Click gia hạn gói", null);
    Intent intent = new Intent(getActivity(), PaymentPackageRegisterActivity.class);
    intent.putExtra("passing title action payment", getString(R.string.extend_package));
    getActivity().startActivity(intent);
  }

  @Override protected boolean isListenOnSleep() {
    return true;
  }
}
