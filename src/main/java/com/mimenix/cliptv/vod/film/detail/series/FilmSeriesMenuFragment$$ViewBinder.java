/*
 * Binds the series-menu layout's views to the matching fields of a FilmSeriesMenuFragment and
 * routes clicks on eight of them to the fragment's handler methods; unbind clears all 28 bound
 * fields. The fragment's bound fields stay null until bind has run, and become null again after
 * unbind.
 */
package com.mimenix.cliptv.vod.film.detail.series;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.mimenix.cliptv.R;

/**
 * Each lookup names the field, and the method where there is one, so that a missing or wrongly
 * typed view fails with a message naming the fragment member that needed it.
 */
public class FilmSeriesMenuFragment$$ViewBinder<T extends FilmSeriesMenuFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws instead of returning null when the id is absent from the source, so
    // a layout that lacks any of these ids cannot be bound at all.
    view = (View) finder.findRequiredView(source, R.id.continues, "field 'continues' and method 'setContinues'");
    target.continues = view;
    // The debouncing listener ignores a second click that arrives before it has re-enabled itself
    // on the main thread, so a quick double press does not run setContinues twice and start the
    // player twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setContinues();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.img_continues, "field 'imgContinues'");
    // castView checks the found view against the field's type and throws with the given
    // description on a mismatch; fields declared as plain View skip this cast.
    target.imgContinues = (ImageView) finder.castView(view, R.id.img_continues, "field 'imgContinues'");
    view = (View) finder.findRequiredView(source, R.id.txt_continues, "field 'txtContinues'");
    target.txtContinues = (TextView) finder.castView(view, R.id.txt_continues, "field 'txtContinues'");
    view = (View) finder.findRequiredView(source, R.id.progress_continues, "field 'progressContinues'");
    target.progressContinues = (ProgressBar) finder.castView(view, R.id.progress_continues, "field 'progressContinues'");
    view = (View) finder.findRequiredView(source, R.id.replay, "field 'replay' and method 'replay'");
    target.replay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.replay();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.img_replay, "field 'imgReplay'");
    target.imgReplay = (ImageView) finder.castView(view, R.id.img_replay, "field 'imgReplay'");
    view = (View) finder.findRequiredView(source, R.id.txt_replay, "field 'txtReplay'");
    target.txtReplay = (TextView) finder.castView(view, R.id.txt_replay, "field 'txtReplay'");
    view = (View) finder.findRequiredView(source, R.id.season, "field 'season' and method 'seasonClick'");
    target.season = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.seasonClick();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.img_season, "field 'imgSeason'");
    target.imgSeason = (ImageView) finder.castView(view, R.id.img_season, "field 'imgSeason'");
    view = (View) finder.findRequiredView(source, R.id.txt_season, "field 'txtSeason'");
    target.txtSeason = (TextView) finder.castView(view, R.id.txt_season, "field 'txtSeason'");
    // soundSub, suggest and ratex get no click listener here; the fragment drives them only
    // through focus listeners and visibility changes.
    view = (View) finder.findRequiredView(source, R.id.sound_sub, "field 'soundSub'");
    target.soundSub = view;
    view = (View) finder.findRequiredView(source, R.id.img_sound_sub, "field 'imgSoundSub'");
    target.imgSoundSub = (ImageView) finder.castView(view, R.id.img_sound_sub, "field 'imgSoundSub'");
    view = (View) finder.findRequiredView(source, R.id.txt_sub_sound, "field 'txtSoundSub'");
    target.txtSoundSub = (TextView) finder.castView(view, R.id.txt_sub_sound, "field 'txtSoundSub'");
    view = (View) finder.findRequiredView(source, R.id.like, "field 'like' and method 'addToFavourite'");
    target.like = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addToFavourite();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.img_like, "field 'imgLike'");
    target.imgLike = (ImageView) finder.castView(view, R.id.img_like, "field 'imgLike'");
    view = (View) finder.findRequiredView(source, R.id.txt_like, "field 'txtLike'");
    target.txtLike = (TextView) finder.castView(view, R.id.txt_like, "field 'txtLike'");
    view = (View) finder.findRequiredView(source, R.id.suggest, "field 'suggest'");
    target.suggest = view;
    view = (View) finder.findRequiredView(source, R.id.img_suggest, "field 'imgSuggest'");
    target.imgSuggest = (ImageView) finder.castView(view, R.id.img_suggest, "field 'imgSuggest'");
    view = (View) finder.findRequiredView(source, R.id.txt_suggest, "field 'txtSuggest'");
    target.txtSuggest = (TextView) finder.castView(view, R.id.txt_suggest, "field 'txtSuggest'");
    view = (View) finder.findRequiredView(source, R.id.trailer, "field 'trailer' and method 'trailerClick'");
    target.trailer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.trailerClick();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.img_trailer, "field 'imgTrailer'");
    target.imgTrailer = (ImageView) finder.castView(view, R.id.img_trailer, "field 'imgTrailer'");
    view = (View) finder.findRequiredView(source, R.id.txt_trailer, "field 'txtTrailer'");
    target.txtTrailer = (TextView) finder.castView(view, R.id.txt_trailer, "field 'txtTrailer'");
    // The user_rate view goes into the field named rate, and txt_user_rate into txtRate, so the
    // ids and field names do not line up one to one.
    view = (View) finder.findRequiredView(source, R.id.user_rate, "field 'rate' and method 'unVoteClick'");
    target.rate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.unVoteClick();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.img_rated, "field 'imgRated'");
    target.imgRated = (ImageView) finder.castView(view, R.id.img_rated, "field 'imgRated'");
    view = (View) finder.findRequiredView(source, R.id.txt_user_rate, "field 'txtRate'");
    target.txtRate = (TextView) finder.castView(view, R.id.txt_user_rate, "field 'txtRate'");
    view = (View) finder.findRequiredView(source, R.id.ratex, "field 'ratex'");
    target.ratex = view;
    // For love and hate the same found view is both cast into the ImageButton field and given the
    // click listener.
    view = (View) finder.findRequiredView(source, R.id.love, "field 'btnLove' and method 'voteUpClick'");
    target.btnLove = (ImageButton) finder.castView(view, R.id.love, "field 'btnLove'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.voteUpClick();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.hate, "field 'btnHate' and method 'voteDownClick'");
    target.btnHate = (ImageButton) finder.castView(view, R.id.hate, "field 'btnHate'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.voteDownClick();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.continues = null;
    target.imgContinues = null;
    target.txtContinues = null;
    target.progressContinues = null;
    target.replay = null;
    target.imgReplay = null;
    target.txtReplay = null;
    target.season = null;
    target.imgSeason = null;
    target.txtSeason = null;
    target.soundSub = null;
    target.imgSoundSub = null;
    target.txtSoundSub = null;
    target.like = null;
    target.imgLike = null;
    target.txtLike = null;
    target.suggest = null;
    target.imgSuggest = null;
    target.txtSuggest = null;
    target.trailer = null;
    target.imgTrailer = null;
    target.txtTrailer = null;
    target.rate = null;
    target.imgRated = null;
    target.txtRate = null;
    target.ratex = null;
    target.btnLove = null;
    target.btnHate = null;
  }
}
