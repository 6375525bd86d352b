/*
 * Fills the title and item fields of a season text row from the views with ids tittle and item,
 * and nulls them on unbind.
 */
package com.mimenix.cliptv.viewmodel;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.mimenix.cliptv.R;

public class FilmSeriesSeasonTextItemView$PhotoViewHolder$$ViewBinder<T extends FilmSeriesSeasonTextItemView.PhotoViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with the quoted field description when either id is missing.
   */
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tittle, "field 'title'");
    target.title = finder.castView(view, R.id.tittle, "field 'title'");
    view = finder.findRequiredView(source, R.id.item, "field 'item'");
    target.item = view;
  }

  @Override public void unbind(T target) {
    target.title = null;
    target.item = null;
  }
}
