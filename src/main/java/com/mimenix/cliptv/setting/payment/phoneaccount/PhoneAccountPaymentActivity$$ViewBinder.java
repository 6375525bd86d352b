/*
 * Binds the activity's one required title view into mainTitle by resource id; unbind nulls that
 * field so the activity no longer holds the view.
 */
package com.mimenix.cliptv.setting.payment.phoneaccount;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.mimenix.cliptv.R;

public class PhoneAccountPaymentActivity$$ViewBinder<T extends PhoneAccountPaymentActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.main_title, "field 'mainTitle'");
    target.mainTitle = finder.castView(view, R.id.main_title, "field 'mainTitle'");
  }

  @Override public void unbind(T target) {
    target.mainTitle = null;
  }
}
