/*
 * Binds ProfileActivity's single mainTitle text view by resource id, failing if it is missing;
 * unbind clears it.
 */
package com.mimenix.cliptv.setting;

import android.view.View;

import butterknife.ButterKnife;

import com.mimenix.cliptv.R;

public class ProfileActivity$$ViewBinder<T extends ProfileActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.main_title, "field 'mainTitle'");
    target.mainTitle = finder.castView(view, R.id.main_title, "field 'mainTitle'");
  }

  @Override public void unbind(T target) {
    target.mainTitle = null;
  }
}
