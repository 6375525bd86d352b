/*
 * Looks up the season program list, the season title and the center indicator in the given source,
 * casts each to its field's type and stores it on the fragment; unbind sets the same three fields
 * back to null.
 */
package com.mimenix.cliptv.vod.program.detail.season;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.mimenix.cliptv.R;
import com.vn.mimenix.widget.RecyclerViewWrapper;

public class ProgramSelectorProgramInSeasonFragment$$ViewBinder<T extends ProgramSelectorProgramInSeasonFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A view missing from the layout makes the finder throw, naming the field given in the quoted
    // string.
    view = finder.findRequiredView(source, R.id.list, "field 'mRecycler'");
    target.mRecycler = (RecyclerViewWrapper) finder.castView(view, R.id.list, "field 'mRecycler'");
    view = finder.findRequiredView(source, R.id.txt_season, "field 'txtSeason'");
    target.txtSeason = (TextView) finder.castView(view, R.id.txt_season, "field 'txtSeason'");
    view = finder.findRequiredView(source, R.id.center_indicator, "field 'mCenterIndicator'");
    target.mCenterIndicator = (TextView) finder.castView(view, R.id.center_indicator, "field 'mCenterIndicator'");
  }

  @Override
  public void unbind(T target) {
    target.mRecycler = null;
    target.txtSeason = null;
    target.mCenterIndicator = null;
  }
}
