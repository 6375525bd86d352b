/*
 * Binds the main_title, topPanel and img_bg views of the source to a LiveTvActivity's fields
 * through Butter Knife. It attaches a click listener on main_title that calls backClick().
 * findRequiredView fails with the given description if a view is absent. unbind nulls all three
 * fields.
 */
package com.mimenix.cliptv.live;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.mimenix.cliptv.R;

public class LiveTvActivity$$ViewBinder<T extends LiveTvActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.main_title, "field 'mainTitle' and method 'backClick'");
    target.mainTitle = finder.castView(view, R.id.main_title, "field 'mainTitle'");
    // DebouncingOnClickListener ignores repeat clicks that arrive within a short window.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.backClick();
      }
    });
    view = finder.findRequiredView(source, R.id.topPanel, "field 'topPanel'");
    target.topPanel = view;
    view = finder.findRequiredView(source, R.id.img_bg, "field 'imgBg'");
    target.imgBg = finder.castView(view, R.id.img_bg, "field 'imgBg'");
  }

  @Override public void unbind(T target) {
    target.mainTitle = null;
    target.topPanel = null;
    target.imgBg = null;
  }
}
