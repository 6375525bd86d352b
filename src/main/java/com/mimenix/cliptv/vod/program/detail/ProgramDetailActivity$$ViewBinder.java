/*
 * Binds the activity's background image: bind finds the required img_bg view in the source and
 * casts it into target.imgBg, and unbind sets that field back to null.
 */
package com.mimenix.cliptv.vod.program.detail;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.mimenix.cliptv.R;

public class ProgramDetailActivity$$ViewBinder<T extends ProgramDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img_bg, "field 'imgBg'");
    target.imgBg = finder.castView(view, R.id.img_bg, "field 'imgBg'");
  }

  @Override public void unbind(T target) {
    target.imgBg = null;
  }
}
