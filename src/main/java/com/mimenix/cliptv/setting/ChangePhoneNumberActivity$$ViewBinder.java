/*
 * Connects the activity's title TextView to its layout through Butter Knife: bind finds the
 * required main_title view and casts it into mainTitle, and unbind sets that field back to null.
 */
package com.mimenix.cliptv.setting;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.mimenix.cliptv.R;

public class ChangePhoneNumberActivity$$ViewBinder<T extends ChangePhoneNumberActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.main_title, "field 'mainTitle'");
    target.mainTitle = finder.castView(view, R.id.main_title, "field 'mainTitle'");
  }

  @Override public void unbind(T target) {
    target.mainTitle = null;
  }
}
