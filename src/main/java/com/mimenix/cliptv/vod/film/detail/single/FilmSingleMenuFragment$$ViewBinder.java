/*
 * Connects the fragment's annotated fields and click handlers to the views of its inflated layout
 * through ButterKnife. bind looks up each id in the source and stores the view on the target.
 * Where a field is narrower than View, it first casts the view to that type. For seven ids it also
 * attaches a click listener that calls the matching fragment method. unbind clears the same 25
 * fields after bind has filled them. The quoted descriptions only appear in the error raised when
 * a lookup or cast fails.
 */
package com.mimenix.cliptv.vod.film.detail.single;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.mimenix.cliptv.R;

/**
 * Typed on FilmSingleMenuFragment or a subclass so it can assign the fragment's package-private
 * fields directly, which is why those fields must not become private.
 */
public class FilmSingleMenuFragment$$ViewBinder<T extends FilmSingleMenuFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required: a missing id makes findRequiredView fail with the quoted description
   * instead of leaving a null field for the fragment to trip over later.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.continues, "field 'continues' and method 'setContinues'");
    // Stored without a cast because the field is declared as a plain View.
    target.continues = view;
    // The debouncing listener ignores further clicks until a runnable posted to the main thread
    // re-enables it, so a rapid double press starts the player only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.setContinues();
      }
    });
    view = finder.findRequiredView(source, R.id.img_continues, "field 'imgContinues'");
    // castView converts to the field's ImageView type and fails with the description if the layout
    // uses an incompatible view class.
    target.imgContinues = finder.castView(view, R.id.img_continues, "field 'imgContinues'");
    view = finder.findRequiredView(source, R.id.txt_continues, "field 'txtContinues'");
    target.txtContinues = finder.castView(view, R.id.txt_continues, "field 'txtContinues'");
    view = finder.findRequiredView(source, R.id.progress_continues, "field 'progressContinues'");
    target.progressContinues = finder.castView(view, R.id.progress_continues, "field 'progressContinues'");
    view = finder.findRequiredView(source, R.id.replay, "field 'replay' and method 'replay'");
    target.replay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.replay();
      }
    });
    view = finder.findRequiredView(source, R.id.img_replay, "field 'imgReplay'");
    target.imgReplay = finder.castView(view, R.id.img_replay, "field 'imgReplay'");
    view = finder.findRequiredView(source, R.id.txt_replay, "field 'txtReplay'");
    target.txtReplay = finder.castView(view, R.id.txt_replay, "field 'txtReplay'");
    // sound_sub gets a field but no click handler; the fragment only reacts to its focus changes.
    view = finder.findRequiredView(source, R.id.sound_sub, "field 'soundSub'");
    target.soundSub = view;
    view = finder.findRequiredView(source, R.id.img_sound_sub, "field 'imgSoundSub'");
    target.imgSoundSub = finder.castView(view, R.id.img_sound_sub, "field 'imgSoundSub'");
    view = finder.findRequiredView(source, R.id.txt_sub_sound, "field 'txtSoundSub'");
    target.txtSoundSub = finder.castView(view, R.id.txt_sub_sound, "field 'txtSoundSub'");
    view = finder.findRequiredView(source, R.id.like, "field 'like' and method 'addToFavourite'");
    target.like = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.addToFavourite();
      }
    });
    view = finder.findRequiredView(source, R.id.img_like, "field 'imgLike'");
    target.imgLike = finder.castView(view, R.id.img_like, "field 'imgLike'");
    view = finder.findRequiredView(source, R.id.txt_like, "field 'txtLike'");
    target.txtLike = finder.castView(view, R.id.txt_like, "field 'txtLike'");
    // Like sound_sub, suggest is bound for focus handling only.
    view = finder.findRequiredView(source, R.id.suggest, "field 'suggest'");
    target.suggest = view;
    view = finder.findRequiredView(source, R.id.img_suggest, "field 'imgSuggest'");
    target.imgSuggest = finder.castView(view, R.id.img_suggest, "field 'imgSuggest'");
    view = finder.findRequiredView(source, R.id.txt_suggest, "field 'txtSuggest'");
    target.txtSuggest = finder.castView(view, R.id.txt_suggest, "field 'txtSuggest'");
    view = finder.findRequiredView(source, R.id.trailer, "field 'trailer' and method 'trailerClick'");
    target.trailer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.trailerClick();
      }
    });
    view = finder.findRequiredView(source, R.id.img_trailer, "field 'imgTrailer'");
    target.imgTrailer = finder.castView(view, R.id.img_trailer, "field 'imgTrailer'");
    view = finder.findRequiredView(source, R.id.txt_trailer, "field 'txtTrailer'");
    target.txtTrailer = finder.castView(view, R.id.txt_trailer, "field 'txtTrailer'");
    // The layout id user_rate feeds the field named rate, just as txt_user_rate feeds txtRate and
    // txt_sub_sound feeds txtSoundSub; ids and field names must be kept paired by hand.
    view = finder.findRequiredView(source, R.id.user_rate, "field 'rate' and method 'unVoteClick'");
    target.rate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.unVoteClick();
      }
    });
    view = finder.findRequiredView(source, R.id.img_rated, "field 'imgRated'");
    target.imgRated = finder.castView(view, R.id.img_rated, "field 'imgRated'");
    view = finder.findRequiredView(source, R.id.txt_user_rate, "field 'txtRate'");
    target.txtRate = finder.castView(view, R.id.txt_user_rate, "field 'txtRate'");
    view = finder.findRequiredView(source, R.id.ratex, "field 'ratex'");
    target.ratex = view;
    view = finder.findRequiredView(source, R.id.love, "field 'btnLove' and method 'voteUpClick'");
    // love and hate are cast to ImageButton, unlike the other clickable items, and the click
    // listener is then attached to that same view.
    target.btnLove = finder.castView(view, R.id.love, "field 'btnLove'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.voteUpClick();
      }
    });
    view = finder.findRequiredView(source, R.id.hate, "field 'btnHate' and method 'voteDownClick'");
    target.btnHate = finder.castView(view, R.id.hate, "field 'btnHate'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.voteDownClick();
      }
    });
  }

  /**
   * Nulls every field bind assigned, in the same order, so the fragment holds no view references
   * after unbinding. Click listeners remain attached to the views themselves.
   */
  @Override public void unbind(T target) {
    target.continues = null;
    target.imgContinues = null;
    target.txtContinues = null;
    target.progressContinues = null;
    target.replay = null;
    target.imgReplay = null;
    target.txtReplay = null;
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
