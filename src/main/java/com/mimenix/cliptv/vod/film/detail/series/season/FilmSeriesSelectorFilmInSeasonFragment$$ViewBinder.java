/*
 * Binds the episode list, the season title and the center indicator of a
 * FilmSeriesSelectorFilmInSeasonFragment by id through the ButterKnife Finder, and sets them to
 * null on unbind. Each view is required. The list must be a RecyclerViewWrapper and the other two
 * views must be TextViews, or the cast fails.
 */
package com.mimenix.cliptv.vod.film.detail.series.season;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.mimenix.cliptv.R;
import com.vn.mimenix.widget.RecyclerViewWrapper;

public class FilmSeriesSelectorFilmInSeasonFragment$$ViewBinder<T extends FilmSeriesSelectorFilmInSeasonFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list, "field 'mRecycler'");
    target.mRecycler = finder.castView(view, R.id.list, "field 'mRecycler'");
    view = finder.findRequiredView(source, R.id.txt_season, "field 'txtSeason'");
    target.txtSeason = finder.castView(view, R.id.txt_season, "field 'txtSeason'");
    view = finder.findRequiredView(source, R.id.center_indicator, "field 'mCenterIndicator'");
    target.mCenterIndicator = finder.castView(view, R.id.center_indicator, "field 'mCenterIndicator'");
  }

  /**
   * Clears exactly the three fields that bind sets.
   */
  @Override
  public void unbind(T target) {
    target.mRecycler = null;
    target.txtSeason = null;
    target.mCenterIndicator = null;
  }
}
