/*
 * Binds the program row's views into a TextViewHolder. The views with ids time, name and des
 * become the three TextViews, and the view with id item becomes the focusable row; each lookup is
 * required. unbind sets all four fields to null, so the holder drops its references to the row's
 * views.
 */
package com.mimenix.cliptv.viewmodel;

import android.view.View;

import butterknife.ButterKnife;

import com.mimenix.cliptv.R;

public class LoggedProgramItemView$TextViewHolder$$ViewBinder<T extends LoggedProgramItemView.TextViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each label names the target field, and ButterKnife uses it in the error raised when a
    // required id is absent.
    view = finder.findRequiredView(source, R.id.time, "field 'txt'");
    target.txt = finder.castView(view, R.id.time, "field 'txt'");
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = finder.castView(view, R.id.name, "field 'name'");
    view = finder.findRequiredView(source, R.id.des, "field 'description'");
    target.description = finder.castView(view, R.id.des, "field 'description'");
    view = finder.findRequiredView(source, R.id.item, "field 'item'");
    target.item = view;
  }

  @Override
  public void unbind(T target) {
    target.txt = null;
    target.name = null;
    target.description = null;
    target.item = null;
  }
}
