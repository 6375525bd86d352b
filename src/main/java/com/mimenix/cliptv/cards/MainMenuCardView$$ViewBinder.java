/*
 * Binds the single thumb image view of a MainMenuCardView from its inflated layout and clears it
 * on unbind; a layout without that id makes bind fail.
 */
package com.mimenix.cliptv.cards;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.mimenix.cliptv.R;

public class MainMenuCardView$$ViewBinder<T extends MainMenuCardView> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.thumb, "field 'thumb'");
    target.thumb = finder.castView(view, R.id.thumb, "field 'thumb'");
  }

  @Override public void unbind(T target) {
    target.thumb = null;
  }
}
