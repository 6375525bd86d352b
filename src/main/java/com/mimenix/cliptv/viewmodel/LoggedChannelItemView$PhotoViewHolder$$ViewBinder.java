/*
 * Binds the channel row's views into a PhotoViewHolder. The view with id photo becomes mImageView
 * and the view with id item becomes the focusable mItem. Both lookups are required, and unbind
 * clears both fields.
 */
package com.mimenix.cliptv.viewmodel;

import android.view.View;

import butterknife.ButterKnife;

import com.mimenix.cliptv.R;

public class LoggedChannelItemView$PhotoViewHolder$$ViewBinder<T extends LoggedChannelItemView.PhotoViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.photo, "field 'mImageView'");
    target.mImageView = finder.castView(view, R.id.photo, "field 'mImageView'");
    view = finder.findRequiredView(source, R.id.item, "field 'mItem'");
    target.mItem = view;
  }

  @Override
  public void unbind(T target) {
    target.mImageView = null;
    target.mItem = null;
  }
}
