/*
 * Binds the thumb, logged and item views of a TvChannelCardView from its inflated layout, and
 * nulls all three on unbind.
 */
package com.mimenix.cliptv.cards;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.mimenix.cliptv.R;

public class TvChannelCardView$$ViewBinder<T extends TvChannelCardView> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.thumb, "field 'thumb'");
    target.thumb = finder.castView(view, R.id.thumb, "field 'thumb'");
    view = finder.findRequiredView(source, R.id.logged, "field 'logged'");
    target.logged = finder.castView(view, R.id.logged, "field 'logged'");
    // item is assigned as a plain View, with no cast.
    view = finder.findRequiredView(source, R.id.item, "field 'item'");
    target.item = view;
  }

  @Override public void unbind(T target) {
    target.thumb = null;
    target.logged = null;
    target.item = null;
  }
}
