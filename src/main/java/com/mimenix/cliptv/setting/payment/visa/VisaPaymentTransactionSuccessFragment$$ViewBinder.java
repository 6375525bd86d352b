/*
 * Binds the success fragment's views after its layout is inflated: the info and date text views
 * are found by id and stored in the fragment's fields, and the home button gets a click listener
 * that calls goHome. Unbind clears only the two text fields.
 */
package com.mimenix.cliptv.setting.payment.visa;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.mimenix.cliptv.R;

public class VisaPaymentTransactionSuccessFragment$$ViewBinder<T extends VisaPaymentTransactionSuccessFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.info, "field 'txtInfo'");
    target.txtInfo = finder.castView(view, R.id.info, "field 'txtInfo'");
    view = finder.findRequiredView(source, R.id.date, "field 'txtDate'");
    target.txtDate = finder.castView(view, R.id.date, "field 'txtDate'");
    // Required lookup, so binding fails if the layout lacks this id.
    view = finder.findRequiredView(source, R.id.btn_go_home, "method 'goHome'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.goHome();
      }
    });
  }

  @Override public void unbind(T target) {
    target.txtInfo = null;
    target.txtDate = null;
  }
}
