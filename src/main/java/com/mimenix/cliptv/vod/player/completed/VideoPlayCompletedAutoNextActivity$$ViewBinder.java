/*
 * Binds the auto-next screen's views into the activity's fields by id and wires three click
 * handlers: the img_logo image calls replay, the thumbnail calls nextClick, and the returnFilm
 * view calls returnPrivious. ButterKnife's DebouncingOnClickListener suppresses rapid repeat
 * clicks, so a burst of presses starts one action. unbind clears all thirteen fields.
 */
package com.mimenix.cliptv.vod.player.completed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.mimenix.cliptv.R;

public class VideoPlayCompletedAutoNextActivity$$ViewBinder<T extends VideoPlayCompletedAutoNextActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The img_logo view fills channelLogo and also takes the replay() click.
    view = finder.findRequiredView(source, R.id.img_logo, "field 'channelLogo' and method 'replay'");
    target.channelLogo = finder.castView(view, R.id.img_logo, "field 'channelLogo'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.replay();
      }
    });
    view = finder.findRequiredView(source, R.id.img_bg, "field 'imgBackground'");
    target.imgBackground = finder.castView(view, R.id.img_bg, "field 'imgBackground'");
    view = finder.findRequiredView(source, R.id.img_thumb, "field 'programThumb' and method 'nextClick'");
    target.programThumb = finder.castView(view, R.id.img_thumb, "field 'programThumb'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.nextClick();
      }
    });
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
    view = finder.findRequiredView(source, R.id.txt_time, "field 'videoTime'");
    target.videoTime = finder.castView(view, R.id.txt_time, "field 'videoTime'");
    // This field is the R.id.replay view, which is not the replay() method that the logo click
    // calls. The activity uses this view only for focus styling.
    view = finder.findRequiredView(source, R.id.replay, "field 'replay'");
    target.replay = view;
    // returnFilm is kept as a plain View without a cast and also receives the returnPrivious
    // click.
    view = finder.findRequiredView(source, R.id.returnFilm, "field 'returnFilm' and method 'returnPrivious'");
    target.returnFilm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.returnPrivious();
      }
    });
  }

  @Override public void unbind(T target) {
    target.channelLogo = null;
    target.imgBackground = null;
    target.programThumb = null;
    target.txtReplay = null;
    target.txtReturn = null;
    target.txtTime = null;
    target.txtprogramName = null;
    target.txtDate = null;
    target.txtTitle = null;
    target.txtTime1 = null;
    target.videoTime = null;
    target.replay = null;
    target.returnFilm = null;
  }
}
