/*
 * Finds the notification row's four views by id in the holder's root view and stores them on the
 * holder: the clickable row, the unread dot and the two text views. unbind nulls all four.
 */
package com.mimenix.cliptv.setting.notify;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.mimenix.cliptv.R;

public class NotifyItemView$PhotoViewHolder$$ViewBinder<T extends NotifyItemView.PhotoViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.item, "field 'item'");
    // item and viewDot are used as plain Views, so they are assigned without a cast to a subtype.
    target.item = view;
    view = finder.findRequiredView(source, R.id.view_dot, "field 'viewDot'");
    target.viewDot = view;
    view = finder.findRequiredView(source, R.id.time, "field 'txtTime'");
    target.txtTime = finder.castView(view, R.id.time, "field 'txtTime'");
    view = finder.findRequiredView(source, R.id.pay_code, "field 'txtCode'");
    target.txtCode = finder.castView(view, R.id.pay_code, "field 'txtCode'");
  }

  @Override public void unbind(T target) {
    target.item = null;
    target.viewDot = null;
    target.txtTime = null;
    target.txtCode = null;
  }
}
