/*
 * Binds AllChannelFragment's label and channel list. bind finds each required view by id in
 * source, casts it to the field's type and assigns it, and unbind clears both fields.
 */
package com.mimenix.cliptv.live.player.channels.select.classic;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.mimenix.cliptv.R;
import com.vn.mimenix.widget.RecyclerViewWrapper;

public class AllChannelFragment$$ViewBinder<T extends AllChannelFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.channel_label, "field 'txtLabel'");
    // These casts must match the field types, so a change to a field's type needs the same change
    // to its cast here.
    target.txtLabel = (TextView) finder.castView(view, R.id.channel_label, "field 'txtLabel'");
    view = finder.findRequiredView(source, R.id.list, "field 'mRecycler'");
    target.mRecycler = (RecyclerViewWrapper) finder.castView(view, R.id.list, "field 'mRecycler'");
  }

  @Override
  public void unbind(T target) {
    target.txtLabel = null;
    target.mRecycler = null;
  }
}
