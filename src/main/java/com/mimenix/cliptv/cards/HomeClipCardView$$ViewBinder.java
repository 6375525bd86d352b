/*
 * Connects a HomeClipCardView to the child views of its inflated layout. bind looks up eight view
 * IDs under the source and stores each in the matching package-private field, and unbind clears
 * the same eight fields. ButterKnife.bind(this) in the card's constructor reaches this class, so
 * the layout must already be inflated by then.
 */
package com.mimenix.cliptv.cards;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.mimenix.cliptv.R;

public class HomeClipCardView$$ViewBinder<T extends HomeClipCardView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the ID is absent and names the field in its message. castView
    // then casts the view to the field's declared type, so a layout view of another type fails
    // here rather than later.
    view = finder.findRequiredView(source, R.id.thumb, "field 'thumb'");
    target.thumb = finder.castView(view, R.id.thumb, "field 'thumb'");
    view = finder.findRequiredView(source, R.id.tittle, "field 'title'");
    target.title = finder.castView(view, R.id.tittle, "field 'title'");
    view = finder.findRequiredView(source, R.id.status, "field 'status'");
    target.status = finder.castView(view, R.id.status, "field 'status'");
    view = finder.findRequiredView(source, R.id.item, "field 'item'");
    // item and bottomProgressBar are plain View fields, so they are stored without a cast.
    target.item = view;
    view = finder.findRequiredView(source, R.id.time, "field 'time'");
    target.time = finder.castView(view, R.id.time, "field 'time'");
    view = finder.findRequiredView(source, R.id.tittle1, "field 'title1'");
    target.title1 = finder.castView(view, R.id.tittle1, "field 'title1'");
    view = finder.findRequiredView(source, R.id.progress_continues, "field 'mProgressBar'");
    target.mProgressBar = finder.castView(view, R.id.progress_continues, "field 'mProgressBar'");
    view = finder.findRequiredView(source, R.id.bottom_progress, "field 'bottomProgressBar'");
    target.bottomProgressBar = view;
  }

  @Override public void unbind(T target) {
    // Clearing each field drops the card's references to its child views, so updateUi or
    // setSelected called after unbind would meet null fields.
    target.thumb = null;
    target.title = null;
    target.status = null;
    target.item = null;
    target.time = null;
    target.title1 = null;
    target.mProgressBar = null;
    target.bottomProgressBar = null;
  }
}
