/*
 * Looks up the hour and date text views of a TitleView by id, failing if either is missing or has
 * the wrong type, and nulls both references on unbind.
 */
package com.mimenix.cliptv.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.mimenix.cliptv.R;

public class TitleView$$ViewBinder<T extends TitleView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.hour, "field 'mHour'");
    target.mHour = (TextView) finder.castView(view, R.id.hour, "field 'mHour'");
    view = (View) finder.findRequiredView(source, R.id.date, "field 'mDate'");
    target.mDate = (TextView) finder.castView(view, R.id.date, "field 'mDate'");
  }

  @Override public void unbind(T target) {
    target.mHour = null;
    target.mDate = null;
  }
}
