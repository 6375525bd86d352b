/*
 * Connects the card entry fragment to its layout by finding the serial and code text views by id
 * and assigning them; unbind sets both fields back to null.
 */
package com.mimenix.cliptv.setting.payment.phonecard;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.mimenix.cliptv.R;

public class PhoneCardPaymentCodeFragment$$ViewBinder<T extends PhoneCardPaymentCodeFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Both views are required, so a layout without either id makes binding fail.
    view = finder.findRequiredView(source, R.id.card_seri, "field 'cardSeri'");
    target.cardSeri = finder.castView(view, R.id.card_seri, "field 'cardSeri'");
    view = finder.findRequiredView(source, R.id.card_id, "field 'cardId'");
    target.cardId = finder.castView(view, R.id.card_id, "field 'cardId'");
  }

  @Override public void unbind(T target) {
    target.cardSeri = null;
    target.cardId = null;
  }
}
