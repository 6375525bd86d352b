/*
 * Connects the payment activity to its layout by looking up the title and guide text views by id
 * and storing them in its fields; unbind clears both fields again.
 */
package com.mimenix.cliptv.setting.payment.phonecard;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.mimenix.cliptv.R;

public class PhoneCardPaymentActivity$$ViewBinder<T extends PhoneCardPaymentActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the field when the id is absent, so the layout
    // must contain both views.
    view = finder.findRequiredView(source, R.id.main_title, "field 'mainTitle'");
    target.mainTitle = finder.castView(view, R.id.main_title, "field 'mainTitle'");
    view = finder.findRequiredView(source, R.id.txt_des, "field 'txtGuide'");
    target.txtGuide = finder.castView(view, R.id.txt_des, "field 'txtGuide'");
  }

  @Override public void unbind(T target) {
    target.mainTitle = null;
    target.txtGuide = null;
  }
}
