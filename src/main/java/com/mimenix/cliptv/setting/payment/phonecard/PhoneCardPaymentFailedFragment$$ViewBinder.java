/*
 * Binds the failure screen: it stores the support text view and routes clicks on the retry and
 * cancel buttons to retryClick and cancelClick.
 */
package com.mimenix.cliptv.setting.payment.phonecard;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.mimenix.cliptv.R;

public class PhoneCardPaymentFailedFragment$$ViewBinder<T extends PhoneCardPaymentFailedFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.txt_support, "field 'txtSupport'");
    target.txtSupport = finder.castView(view, R.id.txt_support, "field 'txtSupport'");
    view = finder.findRequiredView(source, R.id.btn_retry, "method 'retryClick'");
    // DebouncingOnClickListener ignores further clicks until the current one has been handled, so
    // a double tap does not open two entry screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.retryClick();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_cancel, "method 'cancelClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.cancelClick();
      }
    });
  }

  /**
   * Only the text view field is cleared; the button listeners stay set on the views.
   */
  @Override public void unbind(T target) {
    target.txtSupport = null;
  }
}
