/*
 * Binds the seven views of ProgramInSeasonItemView.PhotoViewHolder from its row layout and clears
 * them again on unbind. Each id is looked up with findRequiredView. The image, the two text views
 * and the progress bar are cast to their declared types, while item, zoomItem and boderView are
 * stored as plain View. unbind nulls every one of these fields, so the holder keeps no view
 * references afterwards.
 */
package com.mimenix.cliptv.vod.program.detail.season;

import android.view.View;

import butterknife.ButterKnife;

import com.mimenix.cliptv.R;

public class ProgramInSeasonItemView$PhotoViewHolder$$ViewBinder<T extends ProgramInSeasonItemView.PhotoViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.thumb, "field 'mImageView'");
    target.mImageView = finder.castView(view, R.id.thumb, "field 'mImageView'");
    view = finder.findRequiredView(source, R.id.tittle, "field 'title'");
    target.title = finder.castView(view, R.id.tittle, "field 'title'");
    view = finder.findRequiredView(source, R.id.status, "field 'status'");
    target.status = finder.castView(view, R.id.status, "field 'status'");
    view = finder.findRequiredView(source, R.id.item, "field 'item'");
    target.item = view;
    view = finder.findRequiredView(source, R.id.zoomItem, "field 'zoomItem'");
    target.zoomItem = view;
    view = finder.findRequiredView(source, R.id.progress_continues, "field 'mProgressBar'");
    target.mProgressBar = finder.castView(view, R.id.progress_continues, "field 'mProgressBar'");
    view = finder.findRequiredView(source, R.id.boder_id, "field 'boderView'");
    target.boderView = view;
  }

  @Override
  public void unbind(T target) {
    target.mImageView = null;
    target.title = null;
    target.status = null;
    target.item = null;
    target.zoomItem = null;
    target.mProgressBar = null;
    target.boderView = null;
  }
}
