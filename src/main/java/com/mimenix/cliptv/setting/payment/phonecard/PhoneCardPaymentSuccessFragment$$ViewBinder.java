/*
 * Binds the success screen: it stores the date and info text views and sends clicks on the go home
 * and add more buttons to goHome and addMore.
 */
package com.mimenix.cliptv.setting.payment.phonecard;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.mimenix.cliptv.R;

public class PhoneCardPaymentSuccessFragment$$ViewBinder<T extends PhoneCardPaymentSuccessFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.date, "field 'txtDate'");
    target.txtDate = finder.castView(view, R.id.date, "field 'txtDate'");
    view = finder.findRequiredView(source, R.id.info, "field 'txtInfo'");
    target.txtInfo = finder.castView(view, R.id.info, "field 'txtInfo'");
    view = finder.findRequiredView(source, R.id.btn_go_home, "method 'goHome'");
    // Wrapped in DebouncingOnClickListener so a quick second tap is ignored instead of opening the
    // home screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.goHome();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_add_more, "method 'addMore'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.addMore();
      }
    });
  }

  /**
   * Only the two text fields are cleared; listeners on the buttons are left in place.
   */
  @Override public void unbind(T target) {
    target.txtDate = null;
    target.txtInfo = null;
  }
}
