/*
 * Binds the TextView with id main_title onto the activity's mainTitle field, throwing if the
 * layout lacks it, and nulls that field on unbind.
 */
package com.mimenix.cliptv.setting.payment.cliptvcode;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.mimenix.cliptv.R;

public class ClipTvCodePaymentActivity$$ViewBinder<T extends ClipTvCodePaymentActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.main_title, "field 'mainTitle'");
    target.mainTitle = finder.castView(view, R.id.main_title, "field 'mainTitle'");
  }

  @Override public void unbind(T target) {
    target.mainTitle = null;
  }
}
