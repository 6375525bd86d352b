/*
 * Looks up the title, background image and top panel views of the program screen and stores them
 * in the screen's fields. Clicks on the title call the screen's back action. unbind sets the same
 * three fields back to null.
 */
package com.mimenix.cliptv.vod.program;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.mimenix.cliptv.R;

public class ProgramActivity$$ViewBinder<T extends ProgramActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.main_title, "field 'mainTitle' and method 'backClick'");
    target.mainTitle = finder.castView(view, R.id.main_title, "field 'mainTitle'");
    // A debouncing listener is used, so a quick burst of taps on the title calls backClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.backClick();
      }
    });
    view = finder.findRequiredView(source, R.id.img_bg, "field 'imgBg'");
    target.imgBg = finder.castView(view, R.id.img_bg, "field 'imgBg'");
    view = finder.findRequiredView(source, R.id.topPanel, "field 'topPanel'");
    target.topPanel = view;
  }

  @Override public void unbind(T target) {
    target.mainTitle = null;
    target.imgBg = null;
    target.topPanel = null;
  }
}
