/*
 * Finds the required visa_name and visa_id views and casts them into the visaName and visaId
 * TextView fields, and unbind sets both back to null.
 */
package com.mimenix.cliptv.setting.payment.visa;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.mimenix.cliptv.R;

public class VisaPaymentIdFragment$$ViewBinder<T extends VisaPaymentIdFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.visa_name, "field 'visaName'");
    target.visaName = finder.castView(view, R.id.visa_name, "field 'visaName'");
    view = finder.findRequiredView(source, R.id.visa_id, "field 'visaId'");
    target.visaId = finder.castView(view, R.id.visa_id, "field 'visaId'");
  }

  @Override public void unbind(T target) {
    target.visaName = null;
    target.visaId = null;
  }
}
