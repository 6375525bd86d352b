/*
 * Ties the activity's background ImageView to its layout by id, failing with the field description
 * if the id is missing. unbind clears the field again.
 */
package com.mimenix.cliptv.vod.film.detail.series.season;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.mimenix.cliptv.R;

public class FilmSeriesSeasonSelectorActivity$$ViewBinder<T extends com.mimenix.cliptv.vod.film.detail.series.season.FilmSeriesSeasonSelectorActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img_bg, "field 'imgBg'");
    target.imgBg = finder.castView(view, R.id.img_bg, "field 'imgBg'");
  }

  @Override public void unbind(T target) {
    target.imgBg = null;
  }
}
