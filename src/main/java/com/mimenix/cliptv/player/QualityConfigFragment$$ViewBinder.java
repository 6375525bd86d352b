/*
 * Binds the fragment's container field to the view with id action_mode_bar, as a required lookup
 * through the finder and cast to LinearLayout, and sets the field back to null on unbind.
 */
package com.mimenix.cliptv.player;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.mimenix.cliptv.R;

public class QualityConfigFragment$$ViewBinder<T extends QualityConfigFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.action_mode_bar, "field 'container'");
    target.container = finder.castView(view, R.id.action_mode_bar, "field 'container'");
  }

  @Override public void unbind(T target) {
    target.container = null;
  }
}
