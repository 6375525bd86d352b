/*
 * Looks up each view of a classic channel row by its resource ID and stores it in the matching
 * PhotoViewHolder field, and unbind clears those fields again. findRequiredView reports an error
 * naming the quoted field when an ID is absent, so the row layout must contain all six IDs.
 */
package com.mimenix.cliptv.live.player.channels.select.classic;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.mimenix.cliptv.R;

public class AllChannelItemView$PhotoViewHolder$$ViewBinder<T extends AllChannelItemView.PhotoViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.number, "field 'txtNumber'");
    // castView narrows the found view to the TextView type that the txtNumber field declares.
    target.txtNumber = finder.castView(view, R.id.number, "field 'txtNumber'");
    view = finder.findRequiredView(source, R.id.name, "field 'txtName'");
    target.txtName = finder.castView(view, R.id.name, "field 'txtName'");
    view = finder.findRequiredView(source, R.id.item, "field 'item'");
    target.item = view;
    view = finder.findRequiredView(source, R.id.time_shift, "field 'time_shift'");
    target.time_shift = view;
    view = finder.findRequiredView(source, R.id.love, "field 'love'");
    target.love = view;
    view = finder.findRequiredView(source, R.id.lock, "field 'lock'");
    target.lock = view;
  }

  /**
   * Nulling every field means the holder no longer refers to views of a released layout.
   */
  @Override public void unbind(T target) {
    target.txtNumber = null;
    target.txtName = null;
    target.item = null;
    target.time_shift = null;
    target.love = null;
    target.lock = null;
  }
}
