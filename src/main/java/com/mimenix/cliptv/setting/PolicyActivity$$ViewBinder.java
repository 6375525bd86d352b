/*
 * Binds PolicyActivity's txtContent and mainTitle text views by resource id through
 * findRequiredView and castView. unbind sets both to null, so the activity keeps no view
 * references.
 */
package com.mimenix.cliptv.setting;

import android.view.View;

import butterknife.ButterKnife;

import com.mimenix.cliptv.R;

public class PolicyActivity$$ViewBinder<T extends PolicyActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.content, "field 'txtContent'");
    target.txtContent = finder.castView(view, R.id.content, "field 'txtContent'");
    view = finder.findRequiredView(source, R.id.main_title, "field 'mainTitle'");
    target.mainTitle = finder.castView(view, R.id.main_title, "field 'mainTitle'");
  }

  @Override public void unbind(T target) {
    target.txtContent = null;
    target.mainTitle = null;
  }
}
