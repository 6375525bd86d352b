/*
 * Binds the NumberPicker with id picker from the inflated view onto the fragment's picker field,
 * throwing if the layout lacks that id, and clears the field again on unbind.
 */
package com.mimenix.cliptv.setting.payment.cancel;

import android.view.View;
import android.widget.NumberPicker;

import butterknife.ButterKnife;

import com.mimenix.cliptv.R;

public class CancelPaymentPackageQuestionFragment$$ViewBinder<T extends CancelPaymentPackageQuestionFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.picker, "field 'picker'");
    target.picker = finder.castView(view, R.id.picker, "field 'picker'");
  }

  @Override public void unbind(T target) {
    target.picker = null;
  }
}
