/*
 * Wires the thumb and logged image views of a HomeTvCardView to the views with those ids in the
 * card's inflated layout, and clears both references again on unbind.
 */
package com.mimenix.cliptv.cards;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.mimenix.cliptv.R;

public class HomeTvCardView$$ViewBinder<T extends HomeTvCardView> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    // Each field is found before it is cast, so a layout without the id fails at the find step
    // with the quoted field named.
    view = finder.findRequiredView(source, R.id.thumb, "field 'thumb'");
    target.thumb = finder.castView(view, R.id.thumb, "field 'thumb'");
    view = finder.findRequiredView(source, R.id.logged, "field 'logged'");
    target.logged = finder.castView(view, R.id.logged, "field 'logged'");
  }

  @Override public void unbind(T target) {
    target.thumb = null;
    target.logged = null;
  }
}
