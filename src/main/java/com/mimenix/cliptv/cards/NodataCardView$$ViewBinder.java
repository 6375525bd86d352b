/*
 * Binds the title text view of a NodataCardView, found under the id spelled tittle, and clears the
 * reference on unbind.
 */
package com.mimenix.cliptv.cards;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.mimenix.cliptv.R;

public class NodataCardView$$ViewBinder<T extends NodataCardView> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tittle, "field 'title'");
    target.title = finder.castView(view, R.id.tittle, "field 'title'");
  }

  @Override public void unbind(T target) {
    target.title = null;
  }
}
