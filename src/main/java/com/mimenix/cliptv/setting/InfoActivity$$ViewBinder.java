/*
 * Binds InfoActivity's content and mainTitle text views by resource id through findRequiredView
 * and castView, failing with the field name if a view is missing. unbind nulls both fields.
 */
package com.mimenix.cliptv.setting;

import android.view.View;

import butterknife.ButterKnife;

import com.mimenix.cliptv.R;

public class InfoActivity$$ViewBinder<T extends InfoActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.info_content, "field 'content'");
    target.content = finder.castView(view, R.id.info_content, "field 'content'");
    view = finder.findRequiredView(source, R.id.main_title, "field 'mainTitle'");
    target.mainTitle = finder.castView(view, R.id.main_title, "field 'mainTitle'");
  }

  @Override public void unbind(T target) {
    target.content = null;
    target.mainTitle = null;
  }
}
