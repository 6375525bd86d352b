/*
 * Connects the activity's view fields to the views in its inflated layout and wires three click
 * handlers, with `unbind` releasing every reference afterwards. `bind` looks up each view by id in
 * `source`, stores it in the matching field on `target`, casts it where the field is a narrower
 * type, and attaches debounced listeners that call back into the activity. `bind` must run before
 * the activity touches any of these fields, and `unbind` clears the same fourteen fields.
 */
package com.mimenix.cliptv.vod.film;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.mimenix.cliptv.R;

public class FilmPlayCompletedActivity$$ViewBinder<T extends FilmPlayCompletedActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Each lookup is required, so a layout that lacks any of these ids fails during binding
     * instead of leaving a null field. The quoted text names the field or method and appears in
     * the failure message.
     */
    @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.name_eng, "field 'titleEn'");
        target.titleEn = finder.castView(view, R.id.name_eng, "field 'titleEn'");
        view = finder.findRequiredView(source, R.id.title_vie, "field 'titleVi'");
        target.titleVi = finder.castView(view, R.id.title_vie, "field 'titleVi'");
        view = finder.findRequiredView(source, R.id.ratingBar, "field 'ratingBar'");
        target.ratingBar = finder.castView(view, R.id.ratingBar, "field 'ratingBar'");
        view = finder.findRequiredView(source, R.id.user_rate, "field 'userRate'");
        // `userRate` is declared as a plain `View`, so the found view is assigned directly without
        // a cast.
        target.userRate = view;
        view = finder.findRequiredView(source, R.id.txtReturn, "field 'txtReturn'");
        target.txtReturn = finder.castView(view, R.id.txtReturn, "field 'txtReturn'");
        view = finder.findRequiredView(source, R.id.time, "field 'txtTime'");
        target.txtTime = finder.castView(view, R.id.time, "field 'txtTime'");
        view = finder.findRequiredView(source, R.id.autoplay, "field 'autoPlay'");
        target.autoPlay = view;
        view = finder.findRequiredView(source, R.id.suggest, "field 'suggest'");
        target.suggest = view;
        view = finder.findRequiredView(source, R.id.txt_replay, "field 'txtReplay'");
        target.txtReplay = finder.castView(view, R.id.txt_replay, "field 'txtReplay'");
        view = finder.findRequiredView(source, R.id.replay, "field 'mReplay' and method 'replay'");
        target.mReplay = view;
        // `DebouncingOnClickListener` filters out rapid repeat clicks, so a double press starts
        // the player only once.
        view.setOnClickListener(
          new DebouncingOnClickListener() {
            @Override public void doClick(
              View p0
            ) {
              target.replay();
            }
          });
        view = finder.findRequiredView(source, R.id.returnFilm, "field 'mReturn' and method 'returnFilm'");
        target.mReturn = view;
        view.setOnClickListener(
          new DebouncingOnClickListener() {
            @Override public void doClick(
              View p0
            ) {
              target.returnFilm();
            }
          });
        view = finder.findRequiredView(source, R.id.logo, "field 'imgLogo'");
        target.imgLogo = finder.castView(view, R.id.logo, "field 'imgLogo'");
        // This single lookup serves both the `channelLogo` field and the `replay1` handler, so the
        // message names both.
        view = finder.findRequiredView(source, R.id.img_logo, "field 'channelLogo' and method 'replay1'");
        target.channelLogo = finder.castView(view, R.id.img_logo, "field 'channelLogo'");
        view.setOnClickListener(
          new DebouncingOnClickListener() {
            @Override public void doClick(
              View p0
            ) {
              target.replay1();
            }
          });
        view = finder.findRequiredView(source, R.id.img_cover, "field 'coverImageView'");
        target.coverImageView = finder.castView(view, R.id.img_cover, "field 'coverImageView'");
      }

  /**
   * Nulling every bound field drops the references to views, so the activity holds no views once
   * this has been called.
   */
  @Override public void unbind(T target) {
    target.titleEn = null;
    target.titleVi = null;
    target.ratingBar = null;
    target.userRate = null;
    target.txtReturn = null;
    target.txtTime = null;
    target.autoPlay = null;
    target.suggest = null;
    target.txtReplay = null;
    target.mReplay = null;
    target.mReturn = null;
    target.imgLogo = null;
    target.channelLogo = null;
    target.coverImageView = null;
  }
}
