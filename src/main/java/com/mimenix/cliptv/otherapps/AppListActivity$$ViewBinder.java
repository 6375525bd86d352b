/*
 * Wires AppListActivity's layout views into its fields and sends btnBack clicks to backClick. The
 * bind step fills mainTitle, imgBg and topPanel, and unbind nulls them again, so the fields are
 * usable only between the two calls.
 */
package com.mimenix.cliptv.otherapps;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class AppListActivity$$ViewBinder<T extends com.mimenix.cliptv.otherapps.AppListActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // This throws if the layout lacks main_title.
    view = finder.findRequiredView(source, com.mimenix.cliptv.R.id.main_title, "field 'mainTitle'");
    target.mainTitle = finder.castView(view, com.mimenix.cliptv.R.id.main_title, "field 'mainTitle'");
    view = finder.findRequiredView(source, com.mimenix.cliptv.R.id.btnBack, "method 'backClick'");
    // The debouncing listener drops a repeat click that arrives while the previous one is still
    // being handled, so backClick does not fire twice from one rapid double press.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.backClick();
      }
    });
    view = finder.findRequiredView(source, com.mimenix.cliptv.R.id.img_bg, "field 'imgBg'");
    target.imgBg = finder.castView(view, com.mimenix.cliptv.R.id.img_bg, "field 'imgBg'");
    view = finder.findRequiredView(source, com.mimenix.cliptv.R.id.topPanel, "field 'topPanel'");
    // topPanel is declared as a plain View, so the found view is assigned without a cast.
    target.topPanel = view;
  }

  @Override
  public void unbind(T target) {
    // Only the fields are cleared here; the click listener stays set on the btnBack view.
    target.mainTitle = null;
    target.imgBg = null;
    target.topPanel = null;
  }
}
