/*
 * Fills TvProgramListFragment's list wrapper and center indicator from the ids list and
 * center_indicator, and sets both to null on unbind.
 */
package com.mimenix.cliptv.live.player.channels.schedule;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.mimenix.cliptv.R;
import com.vn.mimenix.widget.RecyclerViewWrapper;

public class TvProgramListFragment$$ViewBinder<T extends TvProgramListFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.list, "field 'mRecycler'");
    target.mRecycler = (RecyclerViewWrapper) finder.castView(view, R.id.list, "field 'mRecycler'");
    view = (View) finder.findRequiredView(source, R.id.center_indicator, "field 'mCenterIndicator'");
    target.mCenterIndicator = (TextView) finder.castView(view, R.id.center_indicator, "field 'mCenterIndicator'");
  }

  /**
   * After this runs, the mRecycler null checks in TvProgramListFragment's layout listener and
   * delayed runnable return early.
   */
  @Override public void unbind(T target) {
    target.mRecycler = null;
    target.mCenterIndicator = null;
  }
}
