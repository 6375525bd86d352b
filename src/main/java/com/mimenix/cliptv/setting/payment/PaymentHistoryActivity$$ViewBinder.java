/*
 * Binds PaymentHistoryActivity's main_title TextView to mainTitle, failing if the id is missing,
 * and nulls it in unbind.
 */
package com.mimenix.cliptv.setting.payment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.mimenix.cliptv.R;

public class PaymentHistoryActivity$$ViewBinder<T extends PaymentHistoryActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.main_title, "field 'mainTitle'");
    target.mainTitle = finder.castView(view, R.id.main_title, "field 'mainTitle'");
  }

  @Override public void unbind(T target) {
    target.mainTitle = null;
  }
}
