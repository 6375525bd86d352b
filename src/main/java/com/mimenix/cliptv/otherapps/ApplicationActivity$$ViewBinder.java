/*
 * Binds ApplicationActivity's list view to mRecycler, throwing if the layout has none, and clears
 * the field again on unbind.
 */
package com.mimenix.cliptv.otherapps;

import android.view.View;

import butterknife.ButterKnife;

public class ApplicationActivity$$ViewBinder<T extends com.mimenix.cliptv.otherapps.ApplicationActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, com.mimenix.cliptv.R.id.list, "field 'mRecycler'");
    target.mRecycler = finder.castView(view, com.mimenix.cliptv.R.id.list, "field 'mRecycler'");
  }

  @Override
  public void unbind(T target) {
    target.mRecycler = null;
  }
}
