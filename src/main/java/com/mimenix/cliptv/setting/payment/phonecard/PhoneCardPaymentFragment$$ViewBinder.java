/*
 * Binds the carrier choice screen by finding its two image buttons and their two label text views
 * by id and storing them in the fragment's fields; unbind sets all four back to null.
 */
package com.mimenix.cliptv.setting.payment.phonecard;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.mimenix.cliptv.R;

public class PhoneCardPaymentFragment$$ViewBinder<T extends PhoneCardPaymentFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Every lookup is required, so the layout must provide all four ids or binding fails with an
    // error naming the field.
    view = finder.findRequiredView(source, R.id.viettel, "field 'viettel'");
    target.viettel = finder.castView(view, R.id.viettel, "field 'viettel'");
    view = finder.findRequiredView(source, R.id.mobifone, "field 'mobifone'");
    target.mobifone = finder.castView(view, R.id.mobifone, "field 'mobifone'");
    view = finder.findRequiredView(source, R.id.txt_viettel, "field 'txtViettel'");
    target.txtViettel = finder.castView(view, R.id.txt_viettel, "field 'txtViettel'");
    view = finder.findRequiredView(source, R.id.txt_mobifone, "field 'txtMobifone'");
    target.txtMobifone = finder.castView(view, R.id.txt_mobifone, "field 'txtMobifone'");
  }

  @Override public void unbind(T target) {
    target.viettel = null;
    target.mobifone = null;
    target.txtViettel = null;
    target.txtMobifone = null;
  }
}
