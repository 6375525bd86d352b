/*
 * Binds the report-error fragment's views by id: list to mRecycler as a RecyclerViewWrapper, and
 * center_indicator and txt_season to mCenterIndicator and txtSeason as TextViews. Every lookup is
 * required, so a layout missing any of these ids fails during binding, and unbind sets all three
 * fields back to null.
 */
package com.mimenix.cliptv.player.drm;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.mimenix.cliptv.R;
import com.vn.mimenix.widget.RecyclerViewWrapper;

public class ReportErrorFragment$$ViewBinder<T extends ReportErrorFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list, "field 'mRecycler'");
    target.mRecycler = finder.castView(view, R.id.list, "field 'mRecycler'");
    view = finder.findRequiredView(source, R.id.center_indicator, "field 'mCenterIndicator'");
    target.mCenterIndicator = finder.castView(view, R.id.center_indicator, "field 'mCenterIndicator'");
    view = finder.findRequiredView(source, R.id.txt_season, "field 'txtSeason'");
    target.txtSeason = finder.castView(view, R.id.txt_season, "field 'txtSeason'");
  }

  @Override public void unbind(T target) {
    target.mRecycler = null;
    target.mCenterIndicator = null;
    target.txtSeason = null;
  }
}
