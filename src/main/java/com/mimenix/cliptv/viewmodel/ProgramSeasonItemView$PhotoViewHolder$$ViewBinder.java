/*
 * Connects a ProgramSeasonItemView.PhotoViewHolder to its layout: the thumb image, the title text
 * under R.id.tittle, the item view and the border view. Every lookup is required, and unbind sets
 * all four references back to null.
 */
package com.mimenix.cliptv.viewmodel;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.mimenix.cliptv.R;

public class ProgramSeasonItemView$PhotoViewHolder$$ViewBinder<T extends ProgramSeasonItemView.PhotoViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.thumb, "field 'mImageView'");
    target.mImageView = finder.castView(view, R.id.thumb, "field 'mImageView'");
    view = finder.findRequiredView(source, R.id.tittle, "field 'title'");
    target.title = finder.castView(view, R.id.tittle, "field 'title'");
    view = finder.findRequiredView(source, R.id.item, "field 'item'");
    target.item = view;
    // boderView is stored as a plain View because only its visibility is changed.
    view = finder.findRequiredView(source, R.id.boder_id, "field 'boderView'");
    target.boderView = view;
  }

  @Override
  public void unbind(T target) {
    target.mImageView = null;
    target.title = null;
    target.item = null;
    target.boderView = null;
  }
}
