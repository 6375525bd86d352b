/*
 * Binds the program list wrapper from the inflated layout and clears it on unbind. The lookup
 * throws if the list id is missing.
 */
package com.mimenix.cliptv.live.logged;

import android.view.View;

import butterknife.ButterKnife;

import com.mimenix.cliptv.R;
import com.vn.mimenix.widget.RecyclerViewWrapper;

public class ProgramsFragment$$ViewBinder<T extends ProgramsFragment> implements ButterKnife.ViewBinder<T> {
  @Override 
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list, "field 'mRecycler'");
    target.mRecycler = (RecyclerViewWrapper) finder.castView(view, R.id.list, "field 'mRecycler'");
  }

  @Override public void unbind(T target) {
    target.mRecycler = null;
  }
}
