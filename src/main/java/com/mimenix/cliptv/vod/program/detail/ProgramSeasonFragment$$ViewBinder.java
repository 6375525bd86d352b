/*
 * Binds and releases the one view field of ProgramSeasonFragment. bind looks up the required view
 * with id list and casts it into mRecycler, and unbind sets that field back to null.
 */
package com.mimenix.cliptv.vod.program.detail;

import android.view.View;

import butterknife.ButterKnife;

import com.mimenix.cliptv.R;

public class ProgramSeasonFragment$$ViewBinder<T extends ProgramSeasonFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list, "field 'mRecycler'");
    target.mRecycler = finder.castView(view, R.id.list, "field 'mRecycler'");
  }

  @Override
  public void unbind(T target) {
    target.mRecycler = null;
  }
}
