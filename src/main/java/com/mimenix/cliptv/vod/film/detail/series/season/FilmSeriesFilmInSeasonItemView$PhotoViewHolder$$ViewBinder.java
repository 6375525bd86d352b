/*
 * Fills the seven view fields of a season item holder from its layout and clears them again.
 * Thumbnail, title, status and progress views are cast to their field types, while item, zoomItem
 * and boderView are kept as plain Views. unbind nulls every field that bind set.
 */
package com.mimenix.cliptv.vod.film.detail.series.season;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.mimenix.cliptv.R;

public class FilmSeriesFilmInSeasonItemView$PhotoViewHolder$$ViewBinder<T extends com.mimenix.cliptv.vod.film.detail.series.season.FilmSeriesFilmInSeasonItemView.PhotoViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup fails with the quoted field description if its id is missing, so the item layout
    // must contain all seven ids.
    view = finder.findRequiredView(source, R.id.thumb, "field 'mImageView'");
    target.mImageView = finder.castView(view, R.id.thumb, "field 'mImageView'");
    view = finder.findRequiredView(source, R.id.tittle, "field 'title'");
    target.title = finder.castView(view, R.id.tittle, "field 'title'");
    view = finder.findRequiredView(source, R.id.status, "field 'status'");
    target.status = finder.castView(view, R.id.status, "field 'status'");
    view = finder.findRequiredView(source, R.id.item, "field 'item'");
    target.item = view;
    view = finder.findRequiredView(source, R.id.zoomItem, "field 'zoomItem'");
    target.zoomItem = view;
    view = finder.findRequiredView(source, R.id.progress_continues, "field 'mProgressBar'");
    target.mProgressBar = finder.castView(view, R.id.progress_continues, "field 'mProgressBar'");
    view = finder.findRequiredView(source, R.id.boder_id, "field 'boderView'");
    target.boderView = view;
  }

  /**
   * Nulling the fields lets the holder drop its view references after unbinding.
   */
  @Override public void unbind(T target) {
    target.mImageView = null;
    target.title = null;
    target.status = null;
    target.item = null;
    target.zoomItem = null;
    target.mProgressBar = null;
    target.boderView = null;
  }
}
