/*
 * Connects VisaPaymentCvcCodeFragment to its layout. The three digit boxes, the next button, the
 * ten digit buttons and the delete image button are each looked up by id as required views and
 * cast into the fragment's fields. unbind nulls all fifteen fields.
 */
package com.mimenix.cliptv.setting.payment.visa;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import butterknife.ButterKnife;

import com.mimenix.cliptv.R;

public class VisaPaymentCvcCodeFragment$$ViewBinder<T extends VisaPaymentCvcCodeFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * castView checks each view against its field's type. So a layout that puts, say, a TextView at
   * number1 fails here, rather than when the fragment first uses txtNumber1.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.number1, "field 'txtNumber1'");
    target.txtNumber1 = finder.castView(view, R.id.number1, "field 'txtNumber1'");
    view = finder.findRequiredView(source, R.id.number2, "field 'txtNumber2'");
    target.txtNumber2 = finder.castView(view, R.id.number2, "field 'txtNumber2'");
    view = finder.findRequiredView(source, R.id.number3, "field 'txtNumber3'");
    target.txtNumber3 = finder.castView(view, R.id.number3, "field 'txtNumber3'");
    view = finder.findRequiredView(source, R.id.next, "field 'btnNext'");
    target.btnNext = finder.castView(view, R.id.next, "field 'btnNext'");
    // Binding only fills the fields; the fragment's initView attaches the click listeners for
    // these buttons later.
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
    // btn_del is an ImageButton rather than a Button, which matches the field's declared type.
    view = finder.findRequiredView(source, R.id.btn_del, "field 'btnDel'");
    target.btnDel = finder.castView(view, R.id.btn_del, "field 'btnDel'");
  }

  /**
   * Nulling every field lets the fragment release the old view hierarchy, and the fields must not
   * be used again until bind runs on a new view.
   */
  @Override public void unbind(T target) {
    target.txtNumber1 = null;
    target.txtNumber2 = null;
    target.txtNumber3 = null;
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
