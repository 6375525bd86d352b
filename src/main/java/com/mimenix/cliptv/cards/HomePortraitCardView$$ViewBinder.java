/*
 * Connects a HomePortraitCardView to its layout: bind looks up thumb, tittle, status,
 * progress_continues and item under the source and stores each in the card's field, and unbind
 * clears those five fields.
 */
package com.mimenix.cliptv.cards;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.mimenix.cliptv.R;

public class HomePortraitCardView$$ViewBinder<T extends HomePortraitCardView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws with the field name when an ID is missing, and castView casts the
    // view to the field's type.
    view = finder.findRequiredView(source, R.id.thumb, "field 'thumb'");
    target.thumb = finder.castView(view, R.id.thumb, "field 'thumb'");
    view = finder.findRequiredView(source, R.id.tittle, "field 'title'");
    target.title = finder.castView(view, R.id.tittle, "field 'title'");
    view = finder.findRequiredView(source, R.id.status, "field 'status'");
    target.status = finder.castView(view, R.id.status, "field 'status'");
    view = finder.findRequiredView(source, R.id.progress_continues, "field 'mProgressBar'");
    target.mProgressBar = finder.castView(view, R.id.progress_continues, "field 'mProgressBar'");
    // item is a plain View and needs no cast.
    view = finder.findRequiredView(source, R.id.item, "field 'item'");
    target.item = view;
  }

  @Override public void unbind(T target) {
    target.thumb = null;
    target.title = null;
    target.status = null;
    target.mProgressBar = null;
    target.item = null;
  }
}
