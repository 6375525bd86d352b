/*
 * Looks up the thumbnail, title, row and border views of a season card by id into the
 * PhotoViewHolder fields, and nulls them on unbind.
 */
package com.mimenix.cliptv.viewmodel;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.mimenix.cliptv.R;

public class FilmSeriesSeasonItemView$PhotoViewHolder$$ViewBinder<T extends FilmSeriesSeasonItemView.PhotoViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * A missing id makes findRequiredView fail with the quoted field description; only the thumbnail
   * and title are cast, while item and boderView stay plain View.
   */
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.thumb, "field 'mImageView'");
    target.mImageView = finder.castView(view, R.id.thumb, "field 'mImageView'");
    view = finder.findRequiredView(source, R.id.tittle, "field 'title'");
    target.title = finder.castView(view, R.id.tittle, "field 'title'");
    view = finder.findRequiredView(source, R.id.item, "field 'item'");
    target.item = view;
    view = finder.findRequiredView(source, R.id.boder_id, "field 'boderView'");
    target.boderView = view;
  }

  @Override public void unbind(T target) {
    target.mImageView = null;
    target.title = null;
    target.item = null;
    target.boderView = null;
  }
}
