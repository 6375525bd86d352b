/*
 * Binds the background ImageView of ProgramSeasonSelectorActivity. bind finds the required img_bg
 * view and casts it into imgBg, and unbind sets the field back to null.
 */
package com.mimenix.cliptv.vod.program.detail.season;

import android.view.View;

import butterknife.ButterKnife;

import com.mimenix.cliptv.R;

public class ProgramSeasonSelectorActivity$$ViewBinder<T extends ProgramSeasonSelectorActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img_bg, "field 'imgBg'");
    target.imgBg = finder.castView(view, R.id.img_bg, "field 'imgBg'");
  }

  @Override
  public void unbind(T target) {
    target.imgBg = null;
  }
}
