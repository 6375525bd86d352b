/*
 * Binds the sound label, the main clickable row and the check marker of a SubButton from the
 * inflated view, and clears the same three fields on unbind. findRequiredView fails when an id is
 * missing, and castView checks the widget type; check is kept as a plain View, so it is not cast.
 */
package com.mimenix.cliptv.widget;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.mimenix.cliptv.R;

public class SubButton$$ViewBinder<T extends SubButton> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.txtSound, "field 'sound'");
    target.sound = (TextView) finder.castView(view, R.id.txtSound, "field 'sound'");
    view = (View) finder.findRequiredView(source, R.id.main, "field 'mainBtn'");
    target.mainBtn = (LinearLayout) finder.castView(view, R.id.main, "field 'mainBtn'");
    view = (View) finder.findRequiredView(source, R.id.check, "field 'check'");
    target.check = view;
  }

  @Override public void unbind(T target) {
    target.sound = null;
    target.mainBtn = null;
    target.check = null;
  }
}
