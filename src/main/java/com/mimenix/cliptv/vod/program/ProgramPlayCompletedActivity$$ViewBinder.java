/*
 * Connects the completed-playback screen's views to its fields and wires its two click actions.
 * bind looks up each view by id in source and casts it to TextView or RatingBar where the field
 * needs that type. Fields typed as plain View are stored as found. The replay and return views get
 * click listeners that call target.replay() and target.returnProgram(). unbind nulls every field
 * that bind set, so the screen keeps no view references afterwards.
 */
package com.mimenix.cliptv.vod.program;

import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.mimenix.cliptv.R;

public class ProgramPlayCompletedActivity$$ViewBinder<T extends com.mimenix.cliptv.vod.program.ProgramPlayCompletedActivity> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails, naming the field in the description, when the id is not in the
    // layout. Every id bound here must therefore exist in the screen's layout.
    view = finder.findRequiredView(source, R.id.title_en, "field 'titleEn'");
    target.titleEn = finder.castView(view, R.id.title_en, "field 'titleEn'");
    view = finder.findRequiredView(source, R.id.title_vie, "field 'titleVi'");
    target.titleVi = finder.castView(view, R.id.title_vie, "field 'titleVi'");
    view = finder.findRequiredView(source, R.id.ratingBar, "field 'ratingBar'");
    target.ratingBar = finder.castView(view, R.id.ratingBar, "field 'ratingBar'");
    view = finder.findRequiredView(source, R.id.user_rate, "field 'userRate'");
    // userRate is declared as a plain View, so it is stored without a cast, as are autoPlay,
    // mReplay and mReturn.
    target.userRate = view;
    view = finder.findRequiredView(source, R.id.txtReturn, "field 'txtReturn'");
    target.txtReturn = finder.castView(view, R.id.txtReturn, "field 'txtReturn'");
    view = finder.findRequiredView(source, R.id.time, "field 'txtTime'");
    target.txtTime = finder.castView(view, R.id.time, "field 'txtTime'");
    view = finder.findRequiredView(source, R.id.autoplay, "field 'autoPlay'");
    target.autoPlay = view;
    view = finder.findRequiredView(source, R.id.txt_replay, "field 'txtReplay'");
    target.txtReplay = finder.castView(view, R.id.txt_replay, "field 'txtReplay'");
    view = finder.findRequiredView(source, R.id.replay, "field 'mReplay' and method 'replay'");
    target.mReplay = view;
    // DebouncingOnClickListener ignores rapid repeated clicks, so a quick double press calls
    // replay() only once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.replay();
        }
      });
    view = finder.findRequiredView(source, R.id.returnFilm, "field 'mReturn' and method 'returnProgram'");
    target.mReturn = view;
    // Same debounced wiring as replay, here calling returnProgram(), which only closes the screen.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.returnProgram();
        }
      });
  }

  @Override
  public void unbind(T target) {
    target.titleEn = null;
    target.titleVi = null;
    target.ratingBar = null;
    target.userRate = null;
    target.txtReturn = null;
    target.txtTime = null;
    target.autoPlay = null;
    target.txtReplay = null;
    target.mReplay = null;
    target.mReturn = null;
  }
}
