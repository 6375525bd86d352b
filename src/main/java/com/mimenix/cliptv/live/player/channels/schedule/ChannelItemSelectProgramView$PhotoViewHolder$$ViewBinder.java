/*
 * Looks up each view of a channel row by its resource id and stores it in the matching field of a
 * PhotoViewHolder, then clears those fields on unbind. Each lookup passes a description of the
 * field, which the finder uses to name the field when the view is absent or has the wrong type.
 */
package com.mimenix.cliptv.live.player.channels.schedule;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.mimenix.cliptv.R;

public class ChannelItemSelectProgramView$PhotoViewHolder$$ViewBinder<T extends ChannelItemSelectProgramView.PhotoViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * PhotoViewHolder's constructor reads item, txtNumber and txtName right after super(), so these
   * fields must be filled by then.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.number, "field 'txtNumber'");
    target.txtNumber = (TextView) finder.castView(view, R.id.number, "field 'txtNumber'");
    view = (View) finder.findRequiredView(source, R.id.name, "field 'txtName'");
    target.txtName = (TextView) finder.castView(view, R.id.name, "field 'txtName'");
    view = (View) finder.findRequiredView(source, R.id.item, "field 'item'");
    // item and love are declared as plain View, so they are stored without a cast.
    target.item = view;
    view = (View) finder.findRequiredView(source, R.id.time_shift, "field 'time_shift'");
    target.time_shift = (ImageView) finder.castView(view, R.id.time_shift, "field 'time_shift'");
    view = (View) finder.findRequiredView(source, R.id.love, "field 'love'");
    target.love = view;
    view = (View) finder.findRequiredView(source, R.id.thumb, "field 'thumb'");
    target.thumb = (ImageView) finder.castView(view, R.id.thumb, "field 'thumb'");
  }

  @Override public void unbind(T target) {
    target.txtNumber = null;
    target.txtName = null;
    target.item = null;
    target.time_shift = null;
    target.love = null;
    target.thumb = null;
  }
}
