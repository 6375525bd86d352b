/*
 * Fills the thumb, title and item fields of the completed-playback related-clip holder from the
 * views with ids thumb, tittle and item, and nulls them again on unbind.
 */
package com.mimenix.cliptv.viewmodel;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.mimenix.cliptv.R;

public class ClipRelatePlayCompletedItemView$PhotoViewHolder$$ViewBinder<T extends ClipRelatePlayCompletedItemView.PhotoViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with the quoted field description if any of the three ids is missing.
   */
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
