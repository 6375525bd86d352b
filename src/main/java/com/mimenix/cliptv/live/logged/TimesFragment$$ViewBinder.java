/*
 * Binds the time list wrapper and the centre indicator text from the inflated layout and clears
 * both on unbind. Each lookup throws if its id is missing.
 */
package com.mimenix.cliptv.live.logged;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.mimenix.cliptv.R;
import com.vn.mimenix.widget.RecyclerViewWrapper;

public class TimesFragment$$ViewBinder<T extends TimesFragment> implements ButterKnife.ViewBinder<T> {
  @Override 
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list, "field 'mRecycler'");
    target.mRecycler = (RecyclerViewWrapper) finder.castView(view, R.id.list, "field 'mRecycler'");
    view = finder.findRequiredView(source, R.id.center_indicator, "field 'mCenterIndicator'");
    target.mCenterIndicator = (TextView) finder.castView(view, R.id.center_indicator, "field 'mCenterIndicator'");
  }

  @Override public void unbind(T target) {
    target.mRecycler = null;
    target.mCenterIndicator = null;
  }
}
