/*
 * Binds FilmActivity's title, background image and top panel views from the inflated layout, and
 * wires a click on the title to backClick through a debouncing listener. unbind clears the same
 * three fields.
 */
package com.mimenix.cliptv.vod.film;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.mimenix.cliptv.R;

public class FilmActivity$$ViewBinder<T extends com.mimenix.cliptv.vod.film.FilmActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the view is missing, so activity_film must contain all three ids.
    view = finder.findRequiredView(source, R.id.main_title, "field 'mainTitle' and method 'backClick'");
    target.mainTitle = finder.castView(view, R.id.main_title, "field 'mainTitle'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backClick();
      }
    });
    view = finder.findRequiredView(source, R.id.img_bg, "field 'imgBg'");
    target.imgBg = finder.castView(view, R.id.img_bg, "field 'imgBg'");
    view = finder.findRequiredView(source, R.id.topPanel, "field 'topPanel'");
    target.topPanel = view;
  }

  /**
   * Nulling the fields lets the activity drop its view references.
   */
  @Override public void unbind(T target) {
    target.mainTitle = null;
    target.imgBg = null;
    target.topPanel = null;
  }
}
