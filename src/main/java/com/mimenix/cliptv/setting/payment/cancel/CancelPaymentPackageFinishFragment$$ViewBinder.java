/*
 * Hooks the btn_go_home view to CancelPaymentPackageFinishFragment.goHome through a debouncing
 * click listener that ignores repeat clicks while one is handled. unbind has nothing to clear,
 * since no field is bound.
 */
package com.mimenix.cliptv.setting.payment.cancel;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.mimenix.cliptv.R;

public class CancelPaymentPackageFinishFragment$$ViewBinder<T extends CancelPaymentPackageFinishFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_go_home, "method 'goHome'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.goHome();
      }
    });
  }

  @Override public void unbind(T target) {
  }
}
