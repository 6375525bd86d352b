/*
 * Wires the thumb, title, status and item views of a ProgramLanscapeCardView from the inflated
 * layout, and nulls all four on unbind.
 */
package com.mimenix.cliptv.cards;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.mimenix.cliptv.R;

public class ProgramLanscapeCardView$$ViewBinder<T extends ProgramLanscapeCardView> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.thumb, "field 'thumb'");
    target.thumb = finder.castView(view, R.id.thumb, "field 'thumb'");
    // title is looked up under the id spelled tittle.
    view = finder.findRequiredView(source, R.id.tittle, "field 'title'");
    target.title = finder.castView(view, R.id.tittle, "field 'title'");
    view = finder.findRequiredView(source, R.id.status, "field 'status'");
    target.status = finder.castView(view, R.id.status, "field 'status'");
    // item needs no cast because its field is a plain View; it is the view whose background
    // setSelected recolours.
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
