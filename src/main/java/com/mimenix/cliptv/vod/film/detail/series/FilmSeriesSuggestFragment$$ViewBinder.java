/*
 * Ties the fragment's list and center indicator fields to views in its layout by id, casting each
 * to its field type. unbind nulls both fields so the fragment stops holding them. findRequiredView
 * fails with the quoted field description when an id is absent, so the layout must contain both.
 */
package com.mimenix.cliptv.vod.film.detail.series;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.mimenix.cliptv.R;
import com.vn.mimenix.widget.RecyclerViewWrapper;

public class FilmSeriesSuggestFragment$$ViewBinder<T extends com.mimenix.cliptv.vod.film.detail.series.FilmSeriesSuggestFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list, "field 'mRecycler'");
    target.mRecycler = finder.castView(view, R.id.list, "field 'mRecycler'");
    view = finder.findRequiredView(source, R.id.center_indicator, "field 'mCenterIndicator'");
    target.mCenterIndicator = finder.castView(view, R.id.center_indicator, "field 'mCenterIndicator'");
  }

  @Override public void unbind(T target) {
    target.mRecycler = null;
    target.mCenterIndicator = null;
  }
}
