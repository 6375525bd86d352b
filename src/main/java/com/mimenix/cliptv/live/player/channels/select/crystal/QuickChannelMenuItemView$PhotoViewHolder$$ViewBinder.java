/*
 * Binds a PhotoViewHolder's two fields to views found in the given source: txtName is looked up by
 * R.id.tittle and cast to its field type, while item stays a plain View. unbind clears both fields
 * so the holder drops its view references.
 */
package com.mimenix.cliptv.live.player.channels.select.crystal;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.mimenix.cliptv.R;

public class QuickChannelMenuItemView$PhotoViewHolder$$ViewBinder<T extends QuickChannelMenuItemView.PhotoViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field name when the id is absent.
    view = finder.findRequiredView(source, R.id.tittle, "field 'txtName'");
    target.txtName = finder.castView(view, R.id.tittle, "field 'txtName'");
    view = finder.findRequiredView(source, R.id.item, "field 'item'");
    target.item = view;
  }

  @Override
  public void unbind(T target) {
    target.txtName = null;
    target.item = null;
  }
}
