/*
 * Connects a TvProgramScheduleItemView.TextViewHolder to its row views. bind looks up each of the
 * six ids in source through the Finder and stores the view in the matching holder field, and
 * unbind sets the same six fields back to null so the holder no longer holds the views.
 */
package com.mimenix.cliptv.live.player.channels.schedule.v1;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.mimenix.cliptv.R;

public class TvProgramScheduleItemView$TextViewHolder$$ViewBinder<T extends TvProgramScheduleItemView.TextViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A required lookup fails when the id is missing from source, and the description string names
    // the field in that failure.
    view = finder.findRequiredView(source, R.id.date, "field 'date'");
    target.date = finder.castView(view, R.id.date, "field 'date'");
    view = finder.findRequiredView(source, R.id.hour, "field 'hour'");
    target.hour = finder.castView(view, R.id.hour, "field 'hour'");
    view = finder.findRequiredView(source, R.id.live, "field 'live'");
    target.live = finder.castView(view, R.id.live, "field 'live'");
    view = finder.findRequiredView(source, R.id.item, "field 'item'");
    // No cast is needed here because the item field is declared as a plain View.
    target.item = view;
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.txt_des, "field 'txtDes'");
    target.txtDes = finder.castView(view, R.id.txt_des, "field 'txtDes'");
  }

  @Override
  public void unbind(T target) {
    target.date = null;
    target.hour = null;
    target.live = null;
    target.item = null;
    target.title = null;
    target.txtDes = null;
  }
}
