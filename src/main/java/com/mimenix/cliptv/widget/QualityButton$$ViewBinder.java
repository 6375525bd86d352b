/*
 * Binds QualityButton's inner views by id into its fields on bind and sets them to null on unbind.
 * The main and check views are stored as plain View, while quality and type are cast to TextView.
 */
package com.mimenix.cliptv.widget;

import android.view.View;

import butterknife.ButterKnife;

import com.mimenix.cliptv.R;

public class QualityButton$$ViewBinder<T extends QualityButton> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.quality, "field 'quality'");
    target.quality = finder.castView(view, R.id.quality, "field 'quality'");
    view = finder.findRequiredView(source, R.id.main, "field 'mainBtn'");
    target.mainBtn = view;
    view = finder.findRequiredView(source, R.id.check, "field 'check'");
    target.check = view;
    view = finder.findRequiredView(source, R.id.type, "field 'type'");
    target.type = finder.castView(view, R.id.type, "field 'type'");
  }

  @Override public void unbind(T target) {
    target.quality = null;

    target.mainBtn = null;

    target.check = null;

    target.type = null;
  }
}
