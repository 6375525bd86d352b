/*
 * Fills the five view fields of a ClipLanscapeCardView (thumb, title, status, item and time) from
 * the card's layout, casting all of them except item to their field types, and clears them in
 * unbind. bind throws if any of these ids is missing or has the wrong view type, with the field
 * name in the message.
 */
package com.mimenix.cliptv.cards;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.mimenix.cliptv.R;

public class ClipLanscapeCardView$$ViewBinder<T extends com.mimenix.cliptv.cards.ClipLanscapeCardView> implements ButterKnife.ViewBinder<T> {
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
    view = finder.findRequiredView(source, R.id.time, "field 'time'");
    target.time = finder.castView(view, R.id.time, "field 'time'");
  }

  @Override public void unbind(T target) {
    target.thumb = null;
    target.title = null;
    target.status = null;
    target.item = null;
    target.time = null;
  }
}
