/*
 * Connects a PaymentPackageItemView.PhotoViewHolder to its layout by looking up the thumb image
 * and the item view, and clears both references on unbind.
 */
package com.mimenix.cliptv.viewmodel;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.mimenix.cliptv.R;

public class PaymentPackageItemView$PhotoViewHolder$$ViewBinder<T extends PaymentPackageItemView.PhotoViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required, and the quoted field name is used in the error raised when the view
    // is absent.
    view = finder.findRequiredView(source, R.id.thumb, "field 'mImageView'");
    target.mImageView = finder.castView(view, R.id.thumb, "field 'mImageView'");
    view = finder.findRequiredView(source, R.id.item, "field 'item'");
    target.item = view;
  }

  @Override
  public void unbind(T target) {
    target.mImageView = null;
    target.item = null;
  }
}
