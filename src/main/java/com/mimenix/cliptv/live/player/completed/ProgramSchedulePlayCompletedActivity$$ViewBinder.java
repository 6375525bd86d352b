/*
 * Connects the layout of ProgramSchedulePlayCompletedActivity to that activity's fields and click
 * handlers. bind must run after the layout is inflated. It looks up each view by id in source,
 * casts it to the field's type and stores it, then wires the four action views to the activity's
 * methods. unbind clears the same fields, so both methods must stay in step with the activity's
 * @Bind fields.
 */
package com.mimenix.cliptv.live.player.completed;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.mimenix.cliptv.R;

public class ProgramSchedulePlayCompletedActivity$$ViewBinder<T extends ProgramSchedulePlayCompletedActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The quoted description only appears in the error ButterKnife raises when a required view is
   * missing or has the wrong type, so a layout lacking any of these ids fails here rather than
   * leaving a null field to fail later.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img_logo, "field 'channelLogo'");
    target.channelLogo = finder.castView(view, R.id.img_logo, "field 'channelLogo'");
    view = finder.findRequiredView(source, R.id.img_thumb, "field 'programThumb'");
    target.programThumb = finder.castView(view, R.id.img_thumb, "field 'programThumb'");
    view = finder.findRequiredView(source, R.id.txt_replay, "field 'txtReplay'");
    target.txtReplay = finder.castView(view, R.id.txt_replay, "field 'txtReplay'");
    view = finder.findRequiredView(source, R.id.txtReturn, "field 'txtReturn'");
    target.txtReturn = finder.castView(view, R.id.txtReturn, "field 'txtReturn'");
    view = finder.findRequiredView(source, R.id.time, "field 'txtTime'");
    target.txtTime = finder.castView(view, R.id.time, "field 'txtTime'");
    view = finder.findRequiredView(source, R.id.txt_program_name, "field 'txtprogramName'");
    target.txtprogramName = finder.castView(view, R.id.txt_program_name, "field 'txtprogramName'");
    view = finder.findRequiredView(source, R.id.txt_date, "field 'txtDate'");
    target.txtDate = finder.castView(view, R.id.txt_date, "field 'txtDate'");
    view = finder.findRequiredView(source, R.id.title, "field 'txtTitle'");
    target.txtTitle = finder.castView(view, R.id.title, "field 'txtTitle'");
    view = finder.findRequiredView(source, R.id.time1, "field 'txtTime1'");
    target.txtTime1 = finder.castView(view, R.id.time1, "field 'txtTime1'");
    view = finder.findRequiredView(source, R.id.txtLive, "field 'txtLive'");
    target.txtLive = finder.castView(view, R.id.txtLive, "field 'txtLive'");
    view = finder.findRequiredView(source, R.id.txt_time, "field 'videoTime'");
    target.videoTime = finder.castView(view, R.id.txt_time, "field 'videoTime'");
    // The action views are stored as plain View, so no cast is needed. Each gets a debouncing
    // listener that ignores rapid repeated clicks and calls the matching activity method; for
    // example, a tap on R.id.replay calls replay().
    view = finder.findRequiredView(source, R.id.replay, "field 'replay' and method 'replay'");
    target.replay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.replay();
      }
    });
    view = finder.findRequiredView(source, R.id.watchLive, "field 'watchLive' and method 'watchLive'");
    target.watchLive = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.watchLive();
      }
    });
    view = finder.findRequiredView(source, R.id.returnFilm, "field 'returnFilm' and method 'returnPrivious'");
    target.returnFilm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.returnPrivious();
      }
    });
    // The activity replaces this listener in loadForLiveNext when the next program cannot be
    // loaded, sending the click to watchLive instead of nextClick.
    view = finder.findRequiredView(source, R.id.watchNext, "field 'watchNext' and method 'nextClick'");
    target.watchNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.nextClick();
      }
    });
  }

  /**
   * Only the field references are cleared; the click listeners set in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.channelLogo = null;
    target.programThumb = null;
    target.txtReplay = null;
    target.txtReturn = null;
    target.txtTime = null;
    target.txtprogramName = null;
    target.txtDate = null;
    target.txtTitle = null;
    target.txtTime1 = null;
    target.txtLive = null;
    target.videoTime = null;
    target.replay = null;
    target.watchLive = null;
    target.returnFilm = null;
    target.watchNext = null;
  }
}
