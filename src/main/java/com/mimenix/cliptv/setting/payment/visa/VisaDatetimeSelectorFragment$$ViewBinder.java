/*
 * Wires the month and year labels and number pickers of VisaDatetimeSelectorFragment to its view.
 * bind finds each view by id and casts it into the matching field, and unbind sets those four
 * fields back to null.
 */
package com.mimenix.cliptv.setting.payment.visa;

import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.mimenix.cliptv.R;

public class VisaDatetimeSelectorFragment$$ViewBinder<T extends VisaDatetimeSelectorFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is required, so a missing id makes bind throw rather than leave a null field, and
   * the description string names the field in that error.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.txt_month, "field 'txtMonth'");
    target.txtMonth = finder.castView(view, R.id.txt_month, "field 'txtMonth'");
    view = finder.findRequiredView(source, R.id.picker_month, "field 'pickerMonth'");
    target.pickerMonth = finder.castView(view, R.id.picker_month, "field 'pickerMonth'");
    view = finder.findRequiredView(source, R.id.txt_year, "field 'txtYear'");
    target.txtYear = finder.castView(view, R.id.txt_year, "field 'txtYear'");
    view = finder.findRequiredView(source, R.id.picker_year, "field 'pickerYear'");
    target.pickerYear = finder.castView(view, R.id.picker_year, "field 'pickerYear'");
  }

  @Override public void unbind(T target) {
    target.txtMonth = null;
    target.pickerMonth = null;
    target.txtYear = null;
    target.pickerYear = null;
  }
}
