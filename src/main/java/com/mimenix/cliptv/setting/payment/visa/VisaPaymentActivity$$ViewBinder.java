/*
 * Binds the main_title view into mainTitle; bind fails if the id is absent or the view is not a
 * TextView, and unbind sets the field back to null.
 */
package com.mimenix.cliptv.setting.payment.visa;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.mimenix.cliptv.R;

public class VisaPaymentActivity$$ViewBinder<T extends VisaPaymentActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.main_title, "field 'mainTitle'");
    target.mainTitle = finder.castView(view, R.id.main_title, "field 'mainTitle'");
  }

  @Override public void unbind(T target) {
    target.mainTitle = null;
  }
}
