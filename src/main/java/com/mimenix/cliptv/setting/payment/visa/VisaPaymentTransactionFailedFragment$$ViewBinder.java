/*
 * Attaches click handlers to the retry and cancel buttons that call the fragment's matching
 * methods. unbind has nothing to clear, as no view is kept in a field.
 */
package com.mimenix.cliptv.setting.payment.visa;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.mimenix.cliptv.R;

public class VisaPaymentTransactionFailedFragment$$ViewBinder<T extends VisaPaymentTransactionFailedFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_retry, "method 'retryClick'");
    // DebouncingOnClickListener ignores a click that arrives before the previous one has been
    // re-enabled, so a double press runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.retryClick();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_cancel, "method 'cancelClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.cancelClick();
      }
    });
  }

  @Override public void unbind(T target) {
  }
}
