/*
 * Fills the three fields of a VersionAppItemView.PhotoViewHolder from its row view and clears them
 * in unbind. bind looks up each id as required, so a missing id makes it fail. thumb and title are
 * cast to their field types, while item stays a plain View.
 */
package com.mimenix.cliptv.otherapps;

import android.view.View;

import butterknife.ButterKnife;

import com.mimenix.cliptv.R;

public class VersionAppItemView$PhotoViewHolder$$ViewBinder<T extends VersionAppItemView.PhotoViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.thumb, "field 'thumb'");
    target.thumb = finder.castView(view, R.id.thumb, "field 'thumb'");
    view = finder.findRequiredView(source, R.id.tittle, "field 'title'");
    target.title = finder.castView(view, R.id.tittle, "field 'title'");
    view = finder.findRequiredView(source, R.id.item, "field 'item'");
    target.item = view;
  }

  @Override public void unbind(T target) {
    target.thumb = null;
    target.title = null;
    target.item = null;
  }
}
