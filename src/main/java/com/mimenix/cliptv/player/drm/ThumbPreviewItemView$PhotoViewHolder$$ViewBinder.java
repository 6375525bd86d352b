/*
 * Binds a thumbnail row's views by id: photo to mImageView as an ImageView, item to mItem kept as
 * a plain View without a cast, and txt_time to txtTime as a TextView. All three are required
 * lookups, and unbind clears each field.
 */
package com.mimenix.cliptv.player.drm;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.mimenix.cliptv.R;

public class ThumbPreviewItemView$PhotoViewHolder$$ViewBinder<T extends ThumbPreviewItemView.PhotoViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.photo, "field 'mImageView'");
    target.mImageView = finder.castView(view, R.id.photo, "field 'mImageView'");
    view = finder.findRequiredView(source, R.id.item, "field 'mItem'");
    target.mItem = view;
    view = finder.findRequiredView(source, R.id.txt_time, "field 'txtTime'");
    target.txtTime = finder.castView(view, R.id.txt_time, "field 'txtTime'");
  }

  @Override public void unbind(T target) {
    target.mImageView = null;
    target.mItem = null;
    target.txtTime = null;
  }
}
