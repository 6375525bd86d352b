/*
 * Connects ProgramMenuFragment's view fields to the views in its inflated layout, and sends clicks
 * on eight of those views to the fragment's handler methods. bind looks up each id through the
 * ButterKnife Finder and assigns the fields. Fields typed as plain View are assigned directly;
 * typed children go through castView. Click listeners are attached as DebouncingOnClickListener
 * instances. unbind clears the same twenty-five fields, so bind must run on a layout that contains
 * every listed id, and the fragment must not touch the fields after unbind.
 */
package com.mimenix.cliptv.vod.program.detail;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.mimenix.cliptv.R;

public class ProgramMenuFragment$$ViewBinder<T extends ProgramMenuFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each block reuses the local view: it looks up the id, assigns the field, and attaches a
   * listener if the view is clickable. findRequiredView throws when an id is missing; the quoted
   * string only names the field and handler in that error.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.continues, "field 'continues' and method 'setContinues'");
    target.continues = view;
    // The debouncing listener drops a rapid repeat click, so a double press does not call the
    // handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view passed in is ignored, because every handler on the fragment takes no
        // arguments.
        target.setContinues();
      }
    });
    view = finder.findRequiredView(source, R.id.img_continues, "field 'imgContinues'");
    // castView checks the view against the field's declared type, so a layout element of the wrong
    // class fails at bind time rather than on first use.
    target.imgContinues = finder.castView(view, R.id.img_continues, "field 'imgContinues'");
    view = finder.findRequiredView(source, R.id.txt_continues, "field 'txtContinues'");
    target.txtContinues = finder.castView(view, R.id.txt_continues, "field 'txtContinues'");
    view = finder.findRequiredView(source, R.id.progress_continues, "field 'progressContinues'");
    target.progressContinues = finder.castView(view, R.id.progress_continues, "field 'progressContinues'");
    view = finder.findRequiredView(source, R.id.replay, "field 'replay' and method 'replay'");
    target.replay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.replay();
      }
    });
    view = finder.findRequiredView(source, R.id.img_replay, "field 'imgReplay'");
    target.imgReplay = finder.castView(view, R.id.img_replay, "field 'imgReplay'");
    view = finder.findRequiredView(source, R.id.txt_replay, "field 'txtReplay'");
    target.txtReplay = finder.castView(view, R.id.txt_replay, "field 'txtReplay'");
    view = finder.findRequiredView(source, R.id.season, "field 'season' and method 'seasonClick'");
    target.season = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.seasonClick();
      }
    });
    view = finder.findRequiredView(source, R.id.img_season, "field 'imgSeason'");
    target.imgSeason = finder.castView(view, R.id.img_season, "field 'imgSeason'");
    view = finder.findRequiredView(source, R.id.txt_season, "field 'txtSeason'");
    target.txtSeason = finder.castView(view, R.id.txt_season, "field 'txtSeason'");
    view = finder.findRequiredView(source, R.id.like, "field 'like' and method 'addToFavourite'");
    target.like = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addToFavourite();
      }
    });
    view = finder.findRequiredView(source, R.id.img_like, "field 'imgLike'");
    target.imgLike = finder.castView(view, R.id.img_like, "field 'imgLike'");
    view = finder.findRequiredView(source, R.id.txt_like, "field 'txtLike'");
    target.txtLike = finder.castView(view, R.id.txt_like, "field 'txtLike'");
    // The suggest row gets a field but no click handler; the fragment drives it only through the
    // focus listener it installs in initView.
    view = finder.findRequiredView(source, R.id.suggest, "field 'suggest'");
    target.suggest = view;
    view = finder.findRequiredView(source, R.id.img_suggest, "field 'imgSuggest'");
    target.imgSuggest = finder.castView(view, R.id.img_suggest, "field 'imgSuggest'");
    view = finder.findRequiredView(source, R.id.txt_suggest, "field 'txtSuggest'");
    target.txtSuggest = finder.castView(view, R.id.txt_suggest, "field 'txtSuggest'");
    view = finder.findRequiredView(source, R.id.trailer, "field 'trailer' and method 'trailerClick'");
    target.trailer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.trailerClick();
      }
    });
    view = finder.findRequiredView(source, R.id.img_trailer, "field 'imgTrailer'");
    target.imgTrailer = finder.castView(view, R.id.img_trailer, "field 'imgTrailer'");
    view = finder.findRequiredView(source, R.id.txt_trailer, "field 'txtTrailer'");
    target.txtTrailer = finder.castView(view, R.id.txt_trailer, "field 'txtTrailer'");
    // The user_rate id feeds a field named rate and the handler unVoteClick, so the id, the field
    // and the method all have different names.
    view = finder.findRequiredView(source, R.id.user_rate, "field 'rate' and method 'unVoteClick'");
    target.rate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.unVoteClick();
      }
    });
    view = finder.findRequiredView(source, R.id.img_rated, "field 'imgRated'");
    target.imgRated = finder.castView(view, R.id.img_rated, "field 'imgRated'");
    view = finder.findRequiredView(source, R.id.txt_user_rate, "field 'txtRate'");
    target.txtRate = finder.castView(view, R.id.txt_user_rate, "field 'txtRate'");
    view = finder.findRequiredView(source, R.id.ratex, "field 'ratex'");
    target.ratex = view;
    // love and hate are cast to ImageButton to match their field types, and each routes its click
    // to a vote handler.
    view = finder.findRequiredView(source, R.id.love, "field 'btnLove' and method 'voteUpClick'");
    target.btnLove = finder.castView(view, R.id.love, "field 'btnLove'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.voteUpClick();
      }
    });
    view = finder.findRequiredView(source, R.id.hate, "field 'btnHate' and method 'voteDownClick'");
    target.btnHate = finder.castView(view, R.id.hate, "field 'btnHate'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.voteDownClick();
      }
    });
  }

  /**
   * unbind nulls every field that bind assigned, so the fragment stops referencing views from a
   * destroyed layout. The listeners stay on the views themselves and go away with them.
   */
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
