/*
 * Binds three required views by id into RelateVideoFragment: list into mRecycler, center_indicator
 * into mCenterIndicator and txt_season into txtSeason, each cast to its field's type. unbind sets
 * all three fields to null, so the fragment no longer holds any of them.
 */
package com.mimenix.cliptv.vod.player;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.mimenix.cliptv.R;
import com.vn.mimenix.widget.RecyclerViewWrapper;

public class RelateVideoFragment$$ViewBinder<T extends RelateVideoFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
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
