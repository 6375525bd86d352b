/*
 * Binds the change-phone OTP fragment's eighteen view fields from its layout by resource id, and
 * clears them again. bind looks up each id with findRequiredView, which fails with the given field
 * description if the view is absent. It then casts the found view to the field's type with
 * castView. unbind sets the same fields to null, so the fragment holds no view references once its
 * layout is gone.
 */
package com.mimenix.cliptv.setting;

import android.view.View;

import butterknife.ButterKnife;

import com.mimenix.cliptv.R;

public class ChangePhoneNumberOtpFragment$$ViewBinder<T extends ChangePhoneNumberOtpFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup reuses the local view only to hand the found view to castView, whose result type
   * comes from the field it is assigned to. The order of the pairs does not matter.
   */
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // The description string names the target field, so a missing view is reported against
    // txtTitle rather than the resource id.
    view = finder.findRequiredView(source, R.id.tittle, "field 'txtTitle'");
    target.txtTitle = finder.castView(view, R.id.tittle, "field 'txtTitle'");
    view = finder.findRequiredView(source, R.id.status, "field 'txtStatus'");
    target.txtStatus = finder.castView(view, R.id.status, "field 'txtStatus'");
    view = finder.findRequiredView(source, R.id.number1, "field 'txtNumber1'");
    target.txtNumber1 = finder.castView(view, R.id.number1, "field 'txtNumber1'");
    view = finder.findRequiredView(source, R.id.number2, "field 'txtNumber2'");
    target.txtNumber2 = finder.castView(view, R.id.number2, "field 'txtNumber2'");
    view = finder.findRequiredView(source, R.id.number3, "field 'txtNumber3'");
    target.txtNumber3 = finder.castView(view, R.id.number3, "field 'txtNumber3'");
    view = finder.findRequiredView(source, R.id.number4, "field 'txtNumber4'");
    target.txtNumber4 = finder.castView(view, R.id.number4, "field 'txtNumber4'");
    view = finder.findRequiredView(source, R.id.next, "field 'btnNext'");
    target.btnNext = finder.castView(view, R.id.next, "field 'btnNext'");
    view = finder.findRequiredView(source, R.id.btn_0, "field 'btn0'");
    target.btn0 = finder.castView(view, R.id.btn_0, "field 'btn0'");
    view = finder.findRequiredView(source, R.id.btn_1, "field 'btn1'");
    target.btn1 = finder.castView(view, R.id.btn_1, "field 'btn1'");
    view = finder.findRequiredView(source, R.id.btn_2, "field 'btn2'");
    target.btn2 = finder.castView(view, R.id.btn_2, "field 'btn2'");
    view = finder.findRequiredView(source, R.id.btn_3, "field 'btn3'");
    target.btn3 = finder.castView(view, R.id.btn_3, "field 'btn3'");
    view = finder.findRequiredView(source, R.id.btn_4, "field 'btn4'");
    target.btn4 = finder.castView(view, R.id.btn_4, "field 'btn4'");
    view = finder.findRequiredView(source, R.id.btn_5, "field 'btn5'");
    target.btn5 = finder.castView(view, R.id.btn_5, "field 'btn5'");
    view = finder.findRequiredView(source, R.id.btn_6, "field 'btn6'");
    target.btn6 = finder.castView(view, R.id.btn_6, "field 'btn6'");
    view = finder.findRequiredView(source, R.id.btn_7, "field 'btn7'");
    target.btn7 = finder.castView(view, R.id.btn_7, "field 'btn7'");
    view = finder.findRequiredView(source, R.id.btn_8, "field 'btn8'");
    target.btn8 = finder.castView(view, R.id.btn_8, "field 'btn8'");
    view = finder.findRequiredView(source, R.id.btn_9, "field 'btn9'");
    target.btn9 = finder.castView(view, R.id.btn_9, "field 'btn9'");
    view = finder.findRequiredView(source, R.id.btn_del, "field 'btnDel'");
    target.btnDel = finder.castView(view, R.id.btn_del, "field 'btnDel'");
  }

  /**
   * Clears exactly the fields that bind sets. Any field added to bind needs a matching null here,
   * or the fragment keeps a reference to a stale view.
   */
  @Override public void unbind(T target) {
    target.txtTitle = null;
    target.txtStatus = null;
    target.txtNumber1 = null;
    target.txtNumber2 = null;
    target.txtNumber3 = null;
    target.txtNumber4 = null;
    target.btnNext = null;
    target.btn0 = null;
    target.btn1 = null;
    target.btn2 = null;
    target.btn3 = null;
    target.btn4 = null;
    target.btn5 = null;
    target.btn6 = null;
    target.btn7 = null;
    target.btn8 = null;
    target.btn9 = null;
    target.btnDel = null;
  }
}
