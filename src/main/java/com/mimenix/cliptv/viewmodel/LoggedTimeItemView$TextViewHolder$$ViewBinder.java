/*
 * Binds the time row's views into a TextViewHolder. The view with id time becomes txt and the view
 * with id item becomes the focusable row; unbind clears both fields.
 */
package com.mimenix.cliptv.viewmodel;

import android.view.View;

import butterknife.ButterKnife;

import com.mimenix.cliptv.R;

public class LoggedTimeItemView$TextViewHolder$$ViewBinder<T extends LoggedTimeItemView.TextViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.time, "field 'txt'");
    target.txt = finder.castView(view, R.id.time, "field 'txt'");
    view = finder.findRequiredView(source, R.id.item, "field 'item'");
    target.item = view;
  }

  @Override
  public void unbind(T target) {
    target.txt = null;
    target.item = null;
  }
}
