/*
 * Finds the payment expiry screen's texts, buttons and two containers in the source and stores
 * them on the activity. Four of the buttons also get click handlers calling cancelClick,
 * rechargeClick, changeClick and gohomeClick. unbind sets all nine fields back to null.
 */
package com.mimenix.cliptv.waring;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.mimenix.cliptv.R;

public class PaymentExpiredNotifyActivity$$ViewBinder<T extends PaymentExpiredNotifyActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.txt_content, "field 'content'");
    target.content = (TextView) finder.castView(view, R.id.txt_content, "field 'content'");
    view = finder.findRequiredView(source, R.id.txt_suggest, "field 'suggest'");
    target.suggest = (TextView) finder.castView(view, R.id.txt_suggest, "field 'suggest'");
    // mCancel and mRecharge are declared as plain View, so they are stored without castView.
    view = finder.findRequiredView(source, R.id.btn_cancel, "field 'mCancel' and method 'cancelClick'");
    target.mCancel = view;
    // Debouncing drops a repeat click until the previous one has been handled, so one press
    // finishes the screen only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.cancelClick();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_recharge, "field 'mRecharge' and method 'rechargeClick'");
    target.mRecharge = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.rechargeClick();
      }
    });
    // mChange is a Button field and is cast, so a view of another type makes the finder fail with
    // the field name.
    view = finder.findRequiredView(source, R.id.btn_change, "field 'mChange' and method 'changeClick'");
    target.mChange = (Button) finder.castView(view, R.id.btn_change, "field 'mChange'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.changeClick();
      }
    });
    view = finder.findRequiredView(source, R.id.hotline, "field 'hotLine'");
    target.hotLine = (TextView) finder.castView(view, R.id.hotline, "field 'hotLine'");
    view = finder.findRequiredView(source, R.id.btn_go_home, "field 'btnGoHome' and method 'gohomeClick'");
    target.btnGoHome = (Button) finder.castView(view, R.id.btn_go_home, "field 'btnGoHome'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.gohomeClick();
      }
    });
    // The OTT and telco containers are plain views whose visibility initView switches for telco
    // users.
    view = finder.findRequiredView(source, R.id.ott_container, "field 'viewOtt'");
    target.viewOtt = view;
    view = finder.findRequiredView(source, R.id.telco_container, "field 'viewTelco'");
    target.viewTelco = view;
  }

  /**
   * Nulling the fields drops the activity's references to the views.
   */
  @Override
  public void unbind(T target) {
    target.content = null;
    target.suggest = null;
    target.mCancel = null;
    target.mRecharge = null;
    target.mChange = null;
    target.hotLine = null;
    target.btnGoHome = null;
    target.viewOtt = null;
    target.viewTelco = null;
  }
}
