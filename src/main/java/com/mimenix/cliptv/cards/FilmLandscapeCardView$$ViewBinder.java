/*
 * Looks up the thumb, tittle, status and item views of a FilmLandscapeCardView and stores them in
 * its fields, casting the first three to their declared types; unbind sets all four to null. A
 * missing id or a wrong view type makes bind throw, and the message names the field.
 */
package com.mimenix.cliptv.cards;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.mimenix.cliptv.R;

public class FilmLandscapeCardView$$ViewBinder<T extends com.mimenix.cliptv.cards.FilmLandscapeCardView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.thumb, "field 'thumb'");
    target.thumb = finder.castView(view, R.id.thumb, "field 'thumb'");
    view = finder.findRequiredView(source, R.id.tittle, "field 'title'");
    target.title = finder.castView(view, R.id.tittle, "field 'title'");
    view = finder.findRequiredView(source, R.id.status, "field 'status'");
    target.status = finder.castView(view, R.id.status, "field 'status'");
    view = finder.findRequiredView(source, R.id.item, "field 'item'");
    target.item = view;
  }

  @Override public void unbind(T target) {
    target.thumb = null;
    target.title = null;
    target.status = null;
    target.item = null;
  }
}
