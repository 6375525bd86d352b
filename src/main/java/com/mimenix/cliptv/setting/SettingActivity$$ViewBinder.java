/*
 * Sets SettingActivity.mainTitle from the main_title view and fails when that id is missing.
 * unbind sets the field back to null, so the activity no longer holds the view.
 */
package com.mimenix.cliptv.setting;

import android.view.View;

import butterknife.ButterKnife;

import com.mimenix.cliptv.R;

public class SettingActivity$$ViewBinder<T extends SettingActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.main_title, "field 'mainTitle'");
    target.mainTitle = finder.castView(view, R.id.main_title, "field 'mainTitle'");
  }

  @Override public void unbind(T target) {
    target.mainTitle = null;
  }
}
