/*
 * Connects the code-payment success fragment to its layout. bind looks up three required text
 * views by resource id, casts each into the target's txtDate, txtInfo and txtStatusSuccess fields,
 * and attaches click listeners on two more views that call goHome and addMore. unbind clears only
 * the three text fields, so the click listeners stay attached to their views.
 */
package com.mimenix.cliptv.setting.payment.cliptvcode;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.mimenix.cliptv.R;

public class ClipTvCodePaymentSuccessFragment$$ViewBinder<T extends ClipTvCodePaymentSuccessFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted description names the field being bound, so a failed lookup or cast reports which
    // member could not be filled.
    view = finder.findRequiredView(source, R.id.date, "field 'txtDate'");
    target.txtDate = finder.castView(view, R.id.date, "field 'txtDate'");
    view = finder.findRequiredView(source, R.id.info, "field 'txtInfo'");
    target.txtInfo = finder.castView(view, R.id.info, "field 'txtInfo'");
    view = finder.findRequiredView(source, R.id.status_success, "field 'txtStatusSuccess'");
    target.txtStatusSuccess = finder.castView(view, R.id.status_success, "field 'txtStatusSuccess'");
    view = finder.findRequiredView(source, 2131886312, "method 'goHome'");
    // DebouncingOnClickListener drops rapid repeat taps, so a quick double tap does not call
    // goHome twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.goHome();
      }
    });
    view = finder.findRequiredView(source, 2131886523, "method 'addMore'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.addMore();
      }
    });
  }

  @Override public void unbind(T target) {
    target.txtDate = null;
    target.txtInfo = null;
    target.txtStatusSuccess = null;
  }
}
