/*
 * Binds and clears the one view field of FilmSinglePlayCompletedFragment: bind looks up the
 * required view with id list and casts it into mRecycler, and unbind sets that field back to null.
 */
package com.mimenix.cliptv.vod.film.detail.single;

import android.view.View;

import butterknife.ButterKnife;

import com.mimenix.cliptv.R;
import com.vn.mimenix.widget.RecyclerViewWrapper;

public class FilmSinglePlayCompletedFragment$$ViewBinder<T extends FilmSinglePlayCompletedFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list, "field 'mRecycler'");
    target.mRecycler = finder.castView(view, R.id.list, "field 'mRecycler'");
  }

  @Override public void unbind(T target) {
    target.mRecycler = null;
  }
}
