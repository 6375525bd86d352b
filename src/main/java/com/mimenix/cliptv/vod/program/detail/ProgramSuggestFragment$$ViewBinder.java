/*
 * Binds and releases the two view fields of ProgramSuggestFragment. bind finds the required list
 * and center_indicator views and casts them into mRecycler and mCenterIndicator, and unbind sets
 * both fields back to null.
 */
package com.mimenix.cliptv.vod.program.detail;

import android.view.View;

import butterknife.ButterKnife;

import com.mimenix.cliptv.R;

public class ProgramSuggestFragment$$ViewBinder<T extends ProgramSuggestFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list, "field 'mRecycler'");
    target.mRecycler = finder.castView(view, R.id.list, "field 'mRecycler'");
    view = finder.findRequiredView(source, R.id.center_indicator, "field 'mCenterIndicator'");
    target.mCenterIndicator = finder.castView(view, R.id.center_indicator, "field 'mCenterIndicator'");
  }

  @Override
  public void unbind(T target) {
    target.mRecycler = null;
    target.mCenterIndicator = null;
  }
}
