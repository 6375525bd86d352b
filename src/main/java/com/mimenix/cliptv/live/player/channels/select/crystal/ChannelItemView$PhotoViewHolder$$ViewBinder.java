/*
 * Looks up the twelve views of a crystal channel row by resource ID and stores each in its
 * PhotoViewHolder field, casting those declared as TextView, ImageView or ProgressBar. unbind sets
 * all twelve back to null. findRequiredView reports an error naming the quoted field when an ID is
 * missing, so the item_channel layout must provide every one of these IDs.
 */
package com.mimenix.cliptv.live.player.channels.select.crystal;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.mimenix.cliptv.R;

public class ChannelItemView$PhotoViewHolder$$ViewBinder<T extends ChannelItemView.PhotoViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.number, "field 'txtNumber'");
    target.txtNumber = finder.castView(view, R.id.number, "field 'txtNumber'");
    view = finder.findRequiredView(source, R.id.name, "field 'txtName'");
    target.txtName = finder.castView(view, R.id.name, "field 'txtName'");
    view = finder.findRequiredView(source, R.id.txt_des, "field 'txtDes'");
    target.txtDes = finder.castView(view, R.id.txt_des, "field 'txtDes'");
    view = finder.findRequiredView(source, R.id.item, "field 'item'");
    target.item = view;
    view = finder.findRequiredView(source, R.id.time_shift, "field 'time_shift'");
    // time_shift is cast to ImageView here because this holder declares it with that type, while
    // the classic holder keeps it as a plain View.
    target.time_shift = finder.castView(view, R.id.time_shift, "field 'time_shift'");
    view = finder.findRequiredView(source, R.id.love, "field 'love'");
    target.love = view;
    view = finder.findRequiredView(source, R.id.lock, "field 'lock'");
    target.lock = view;
    view = finder.findRequiredView(source, R.id.bottom_view, "field 'bottomView'");
    target.bottomView = view;
    view = finder.findRequiredView(source, R.id.thumb, "field 'thumb'");
    target.thumb = finder.castView(view, R.id.thumb, "field 'thumb'");
    view = finder.findRequiredView(source, R.id.program_name, "field 'programName'");
    target.programName = finder.castView(view, R.id.program_name, "field 'programName'");
    view = finder.findRequiredView(source, R.id.end_time, "field 'txtEndTime'");
    target.txtEndTime = finder.castView(view, R.id.end_time, "field 'txtEndTime'");
    // The view behind progress_continues must be a ProgressBar. Otherwise castView reports a type
    // error naming progressBar.
    view = finder.findRequiredView(source, R.id.progress_continues, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.progress_continues, "field 'progressBar'");
  }

  /**
   * Clearing every field drops the holder's references to views of a released row layout.
   */
  @Override public void unbind(T target) {
    target.txtNumber = null;
    target.txtName = null;
    target.txtDes = null;
    target.item = null;
    target.time_shift = null;
    target.love = null;
    target.lock = null;
    target.bottomView = null;
    target.thumb = null;
    target.programName = null;
    target.txtEndTime = null;
    target.progressBar = null;
  }
}
