/*
 * Connects a HomeLandscapeCardView to the child views of its inflated layout. bind looks up eight
 * view IDs under the source and stores each in the matching field, and unbind clears the same
 * eight fields. The card's constructor must inflate its layout before calling ButterKnife.bind,
 * which reaches this class.
 */
package com.mimenix.cliptv.cards;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.mimenix.cliptv.R;

public class HomeLandscapeCardView$$ViewBinder<T extends HomeLandscapeCardView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws with the field name in its message when an ID is missing. castView
    // then casts the view to the field's declared type.
    view = finder.findRequiredView(source, R.id.thumb, "field 'thumb'");
    target.thumb = finder.castView(view, R.id.thumb, "field 'thumb'");
    view = finder.findRequiredView(source, R.id.tittle, "field 'title'");
    target.title = finder.castView(view, R.id.tittle, "field 'title'");
    view = finder.findRequiredView(source, R.id.tittle1, "field 'title1'");
    target.title1 = finder.castView(view, R.id.tittle1, "field 'title1'");
    view = finder.findRequiredView(source, R.id.status, "field 'status'");
    target.status = finder.castView(view, R.id.status, "field 'status'");
    view = finder.findRequiredView(source, R.id.progress_continues, "field 'mProgressBar'");
    target.mProgressBar = finder.castView(view, R.id.progress_continues, "field 'mProgressBar'");
    view = finder.findRequiredView(source, R.id.item, "field 'item'");
    // item and bottomProgressBar are declared as plain View, so no cast is needed.
    target.item = view;
    view = finder.findRequiredView(source, R.id.time, "field 'time'");
    target.time = finder.castView(view, R.id.time, "field 'time'");
    view = finder.findRequiredView(source, R.id.bottom_progress, "field 'bottomProgressBar'");
    target.bottomProgressBar = view;
  }

  @Override public void unbind(T target) {
    // Clearing the fields drops the card's references to its child views, and later calls into the
    // card would meet nulls.
    target.thumb = null;
    target.title = null;
    target.title1 = null;
    target.status = null;
    target.mProgressBar = null;
    target.item = null;
    target.time = null;
    target.bottomProgressBar = null;
  }
}
