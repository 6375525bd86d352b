/*
 * Binds the fragment's list view to mRecycler, casting it to RecyclerViewWrapper, and clears the
 * field on unbind.
 */
package com.mimenix.cliptv.vod.program;

import android.view.View;

import butterknife.ButterKnife;

import com.mimenix.cliptv.R;
import com.vn.mimenix.widget.RecyclerViewWrapper;

public class ProgramPlayCompletedFragment$$ViewBinder<T extends com.mimenix.cliptv.vod.program.ProgramPlayCompletedFragment> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Fails, naming mRecycler, when the layout has no list id.
    view = finder.findRequiredView(source, R.id.list, "field 'mRecycler'");
    target.mRecycler = (RecyclerViewWrapper) finder.castView(view, R.id.list, "field 'mRecycler'");
  }

  @Override
  public void unbind(T target) {
    target.mRecycler = null;
  }
}
