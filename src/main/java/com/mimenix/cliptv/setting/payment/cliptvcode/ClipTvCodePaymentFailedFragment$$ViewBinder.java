/*
 * Wires the failure screen. It binds the support text view to txtSupport and routes clicks on the
 * retry and cancel buttons to retryClick and cancelClick, throwing if any of these ids is missing.
 * unbind clears only txtSupport, and the click listeners stay on the views.
 */
package com.mimenix.cliptv.setting.payment.cliptvcode;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.mimenix.cliptv.R;

public class ClipTvCodePaymentFailedFragment$$ViewBinder<T extends ClipTvCodePaymentFailedFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.txt_support, "field 'txtSupport'");
    target.txtSupport = finder.castView(view, R.id.txt_support, "field 'txtSupport'");
    view = finder.findRequiredView(source, R.id.btn_retry, "method 'retryClick'");
    // DebouncingOnClickListener drops a click posted before the previous one has been handled, so
    // a quick double press runs retryClick once.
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
    target.txtSupport = null;
  }
}
