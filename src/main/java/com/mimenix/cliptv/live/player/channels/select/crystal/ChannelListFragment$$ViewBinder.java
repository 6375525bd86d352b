/*
 * Connects ChannelListFragment's view fields to its inflated layout through ButterKnife. bind
 * finds the list and centre-indicator views by id, fails with the quoted field name if either is
 * absent, and casts each into its field. unbind sets both fields back to null, which the
 * fragment's callbacks check before touching the views.
 */
package com.mimenix.cliptv.live.player.channels.select.crystal;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.mimenix.cliptv.R;
import com.vn.mimenix.widget.RecyclerViewWrapper;

public class ChannelListFragment$$ViewBinder<T extends ChannelListFragment> implements ButterKnife.ViewBinder<T> {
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
