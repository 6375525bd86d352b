/*
 * Looks up the thumbnail, title, duration, row and border views of a related-clip row by id and
 * stores them in the matching PhotoViewHolder fields, then clears those fields on unbind.
 */
package com.mimenix.cliptv.viewmodel;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.mimenix.cliptv.R;

public class ClipRelateItemView$PhotoViewHolder$$ViewBinder<T extends ClipRelateItemView.PhotoViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView fails with the quoted field description when its id is absent from
   * source; castView casts to the field's declared type, while item and boderView stay plain View
   * with no cast.
   */
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.thumb, "field 'mImageView'");
    target.mImageView = finder.castView(view, R.id.thumb, "field 'mImageView'");
    view = finder.findRequiredView(source, R.id.tittle, "field 'title'");
    target.title = finder.castView(view, R.id.tittle, "field 'title'");
    view = finder.findRequiredView(source, R.id.time, "field 'time'");
    target.time = finder.castView(view, R.id.time, "field 'time'");
    view = finder.findRequiredView(source, R.id.item, "field 'item'");
    target.item = view;
    view = finder.findRequiredView(source, R.id.boder_id, "field 'boderView'");
    target.boderView = view;
  }

  @Override public void unbind(T target) {
    target.mImageView = null;
    target.title = null;
    target.time = null;
    target.item = null;
    target.boderView = null;
  }
}
