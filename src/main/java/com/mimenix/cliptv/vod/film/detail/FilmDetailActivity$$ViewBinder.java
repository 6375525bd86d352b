/*
 * Binds the layout's img_bg view into the activity's imgBg field, and unbind sets that field back
 * to null so the activity drops the view.
 */
package com.mimenix.cliptv.vod.film.detail;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.mimenix.cliptv.R;

public class FilmDetailActivity$$ViewBinder<T extends com.mimenix.cliptv.vod.film.detail.FilmDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when img_bg is missing.
    view = finder.findRequiredView(source, R.id.img_bg, "field 'imgBg'");
    target.imgBg = finder.castView(view, R.id.img_bg, "field 'imgBg'");
  }

  @Override public void unbind(T target) {
    target.imgBg = null;
  }
}
