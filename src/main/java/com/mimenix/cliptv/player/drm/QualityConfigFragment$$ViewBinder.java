/*
 * Binds three views of the drm quality fragment by id: container_list to container, main_scroll to
 * scrollView and list to mRecycler. Each is a required lookup, so the fragment's layout must
 * contain all three ids, and unbind sets every field back to null.
 */
package com.mimenix.cliptv.player.drm;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import butterknife.ButterKnife;

import com.mimenix.cliptv.R;
import com.vn.mimenix.widget.RecyclerViewWrapper;

public class QualityConfigFragment$$ViewBinder<T extends QualityConfigFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.container_list, "field 'container'");
    target.container = finder.castView(view, R.id.container_list, "field 'container'");
    view = finder.findRequiredView(source, R.id.main_scroll, "field 'scrollView'");
    target.scrollView = finder.castView(view, R.id.main_scroll, "field 'scrollView'");
    // castView casts to the field's type, so the view with id list must be a RecyclerViewWrapper.
    view = finder.findRequiredView(source, R.id.list, "field 'mRecycler'");
    target.mRecycler = finder.castView(view, R.id.list, "field 'mRecycler'");
  }

  @Override public void unbind(T target) {
    target.container = null;
    target.scrollView = null;
    target.mRecycler = null;
  }
}
