/*
 * Binds the fragment's centre indicator text and its list wrapper from the inflated layout and
 * clears both on unbind. Each lookup throws if its id is missing from the layout.
 */
package com.mimenix.cliptv.live.logged;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.mimenix.cliptv.R;
import com.vn.mimenix.widget.RecyclerViewWrapper;

public class ChannelsFragment$$ViewBinder<T extends ChannelsFragment> implements ButterKnife.ViewBinder<T> {
  @Override 
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.center_indicator, "field 'mCenterIndicator'");
    target.mCenterIndicator = (TextView) finder.castView(view, R.id.center_indicator, "field 'mCenterIndicator'");
    view = finder.findRequiredView(source, R.id.list, "field 'mRecycler'");
    target.mRecycler = (RecyclerViewWrapper) finder.castView(view, R.id.list, "field 'mRecycler'");
  }

  @Override public void unbind(T target) {
    target.mCenterIndicator = null;
    target.mRecycler = null;
  }
}
