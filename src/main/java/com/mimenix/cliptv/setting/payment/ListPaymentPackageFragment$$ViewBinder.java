/*
 * Binds ListPaymentPackageFragment's recycler wrapper and cancel button by id. The cancel button
 * is stored in mCancel and also given a debouncing listener that calls cancelPayment. unbind
 * clears both fields.
 */
package com.mimenix.cliptv.setting.payment;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.mimenix.cliptv.R;
import com.vn.mimenix.widget.RecyclerViewWrapper;

public class ListPaymentPackageFragment$$ViewBinder<T extends ListPaymentPackageFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list, "field 'mRecycler'");
    target.mRecycler = finder.castView(view, R.id.list, "field 'mRecycler'");
    // One lookup serves both the field and the click handler, so a missing cancel_payment id fails
    // once, naming both.
    view = finder.findRequiredView(source, R.id.cancel_payment, "field 'mCancel' and method 'cancelPayment'");
    target.mCancel = finder.castView(view, R.id.cancel_payment, "field 'mCancel'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.cancelPayment();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mRecycler = null;
    target.mCancel = null;
  }
}
