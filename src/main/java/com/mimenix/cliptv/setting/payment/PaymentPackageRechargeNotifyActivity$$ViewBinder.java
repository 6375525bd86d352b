/*
 * Wires the three buttons of PaymentPackageRechargeNotifyActivity to rechargeClick, changeClick
 * and laterClick through debouncing listeners. No view is kept in a field, so unbind has nothing
 * to clear.
 */
package com.mimenix.cliptv.setting.payment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.mimenix.cliptv.R;

public class PaymentPackageRechargeNotifyActivity$$ViewBinder<T extends PaymentPackageRechargeNotifyActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each id must be present in the layout, or binding fails with a message naming the handler
    // method.
    view = finder.findRequiredView(source, R.id.recharge, "method 'rechargeClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.rechargeClick();
      }
    });
    view = finder.findRequiredView(source, R.id.recharge_change, "method 'changeClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.changeClick();
      }
    });
    view = finder.findRequiredView(source, R.id.later, "method 'laterClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.laterClick();
      }
    });
  }

  @Override public void unbind(T target) {
  }
}
