/*
 * Connects PaymentExpiredOrCancelWaringActivity to its inflated layout. bind looks up each view by
 * id in source, stores it in the activity's package-visible fields, and attaches click listeners
 * that call the activity's handler methods. unbind later sets the same fields to null.
 * findRequiredView fails at once when an id is absent, so every id here must exist in the
 * activity's layout.
 */
package com.mimenix.cliptv.waring;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.mimenix.cliptv.R;

public class PaymentExpiredOrCancelWaringActivity$$ViewBinder<T extends PaymentExpiredOrCancelWaringActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.txt_content, "field 'content'");
    target.content = finder.castView(view, R.id.txt_content, "field 'content'");
    view = finder.findRequiredView(source, R.id.btn_recharge, "field 'txtRegister' and method 'rechargeClick'");
    target.txtRegister = finder.castView(view, R.id.btn_recharge, "field 'txtRegister'");
    // DebouncingOnClickListener filters clicks that arrive before the previous one has been
    // handled, so a burst of taps or key presses does not fire rechargeClick several times.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.rechargeClick();
      }
    });
    view = finder.findRequiredView(source, R.id.hotline, "field 'hotLine'");
    target.hotLine = finder.castView(view, R.id.hotline, "field 'hotLine'");
    view = finder.findRequiredView(source, R.id.btn_go_home, "field 'btnGoHome' and method 'gohomeClick'");
    target.btnGoHome = finder.castView(view, R.id.btn_go_home, "field 'btnGoHome'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.gohomeClick();
      }
    });
    view = finder.findRequiredView(source, R.id.ott_container, "field 'viewOtt'");
    target.viewOtt = view;
    view = finder.findRequiredView(source, R.id.telco_container, "field 'viewTelco'");
    target.viewTelco = view;
    view = finder.findRequiredView(source, R.id.btn_cancel, "field 'btnCancel' and method 'cancelClick'");
    target.btnCancel = finder.castView(view, R.id.btn_cancel, "field 'btnCancel'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.cancelClick();
      }
    });
    // The change button has no field, only a click handler, so unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.btn_change, "method 'changeClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.changeClick();
      }
    });
  }

  /**
   * Only the field references are cleared. The anonymous click listeners stay attached to their
   * views and still hold target.
   */
  @Override public void unbind(T target) {
    target.content = null;

    target.txtRegister = null;

    target.hotLine = null;

    target.btnGoHome = null;

    target.viewOtt = null;

    target.viewTelco = null;

    target.btnCancel = null;
  }
}
