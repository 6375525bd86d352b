/*
 * Binds the fragment's list and centre-indicator views through the ButterKnife finder, which fails
 * if either required view is missing from the source, and clears both fields again on unbind so
 * the fragment no longer holds those views.
 */
package com.mimenix.cliptv.player.drm;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.mimenix.cliptv.R;
import com.vn.mimenix.widget.RecyclerViewWrapper;

public class ThumbPreviewListFragment$$ViewBinder<T extends ThumbPreviewListFragment> implements ButterKnife.ViewBinder<T> {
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
