/*
 * Connects LeftChannelMenuFragment's view fields to its inflated layout through ButterKnife. bind
 * finds the list and centre-indicator views by id, fails with the quoted field name if either is
 * absent, and casts each into its field. unbind nulls both fields, and the fragment's layout
 * listener checks the indicator field before using it.
 */
package com.mimenix.cliptv.live.player.channels.select.crystal;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.mimenix.cliptv.R;
import com.vn.mimenix.widget.RecyclerViewWrapper;

public class LeftChannelMenuFragment$$ViewBinder<T extends LeftChannelMenuFragment> implements ButterKnife.ViewBinder<T> {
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
