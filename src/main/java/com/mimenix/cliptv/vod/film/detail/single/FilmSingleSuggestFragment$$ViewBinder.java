/*
 * Binds mRecycler to the required view with id list and mCenterIndicator to the required view with
 * id center_indicator, casting each one to its field's type. unbind sets both fields back to null,
 * so the fragment no longer holds the views.
 */
package com.mimenix.cliptv.vod.film.detail.single;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.mimenix.cliptv.R;
import com.vn.mimenix.widget.RecyclerViewWrapper;

public class FilmSingleSuggestFragment$$ViewBinder<T extends FilmSingleSuggestFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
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
