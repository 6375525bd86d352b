/*
 * Connects the phone payment fragment to its layout. It binds three text views and the content
 * container into the target's fields and attaches a click listener that calls checkPayment. unbind
 * nulls all four fields but leaves the listener attached.
 */
package com.mimenix.cliptv.setting.payment.phoneaccount;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.mimenix.cliptv.R;

public class PhoneAccountPaymentFragment$$ViewBinder<T extends PhoneAccountPaymentFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.txt_content, "field 'txtConTent'");
    target.txtConTent = finder.castView(view, R.id.txt_content, "field 'txtConTent'");
    view = finder.findRequiredView(source, R.id.txt_payment_phone_number, "field 'mPhone'");
    target.mPhone = finder.castView(view, R.id.txt_payment_phone_number, "field 'mPhone'");
    view = finder.findRequiredView(source, R.id.txt_status, "field 'mStatus'");
    target.mStatus = finder.castView(view, R.id.txt_status, "field 'mStatus'");
    view = finder.findRequiredView(source, R.id.view_phone_payment_content, "field 'mContent'");
    // mContent is declared as a plain View, so the found view is assigned without a cast.
    target.mContent = view;
    view = finder.findRequiredView(source, 2131886528, "method 'checkPayment'");
    // The debounced listener ignores rapid repeat taps, so a double tap does not send two profile
    // requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.checkPayment();
      }
    });
  }

  @Override public void unbind(T target) {
    target.txtConTent = null;
    target.mPhone = null;
    target.mStatus = null;
    target.mContent = null;
  }
}
