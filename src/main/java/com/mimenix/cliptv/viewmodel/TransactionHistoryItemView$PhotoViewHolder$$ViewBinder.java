/*
 * Binds the row view and its four text fields to TransactionHistoryItemView.PhotoViewHolder with
 * ButterKnife. Every lookup is required, so a layout missing any of these ids fails during bind.
 * unbind nulls all five fields so the holder drops its views.
 */
package com.mimenix.cliptv.viewmodel;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.mimenix.cliptv.R;

public class TransactionHistoryItemView$PhotoViewHolder$$ViewBinder<T extends TransactionHistoryItemView.PhotoViewHolder> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // item stays a plain View, so it is assigned without the TextView cast the four text fields
    // get.
    view = finder.findRequiredView(source, R.id.item, "field 'item'");
    target.item = view;
    view = finder.findRequiredView(source, R.id.time, "field 'txtTime'");
    target.txtTime = finder.<TextView>castView(view, R.id.time, "field 'txtTime'");
    view = finder.findRequiredView(source, R.id.pay_package, "field 'txtPackage'");
    target.txtPackage = finder.<TextView>castView(view, R.id.pay_package, "field 'txtPackage'");
    view = finder.findRequiredView(source, R.id.pay_val, "field 'txtVal'");
    target.txtVal = finder.<TextView>castView(view, R.id.pay_val, "field 'txtVal'");
    view = finder.findRequiredView(source, R.id.pay_code, "field 'txtCode'");
    target.txtCode = finder.<TextView>castView(view, R.id.pay_code, "field 'txtCode'");
  }

  @Override public void unbind(T target) {
    target.item = null;
    target.txtTime = null;
    target.txtPackage = null;
    target.txtVal = null;
    target.txtCode = null;
  }
}
