/*
 * Binds ChangePackageFinishActivity's two title TextViews by id and makes the go-home button call
 * goHome through a debouncing listener. unbind nulls the two fields; the button listener is not
 * removed.
 */
package com.mimenix.cliptv.setting.payment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.mimenix.cliptv.R;

public class ChangePackageFinishActivity$$ViewBinder<T extends ChangePackageFinishActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.main_title, "field 'message'");
    target.message = finder.castView(view, R.id.main_title, "field 'message'");
    view = finder.findRequiredView(source, R.id.main_title_time, "field 'messageTime'");
    target.messageTime = finder.castView(view, R.id.main_title_time, "field 'messageTime'");
    // The button is needed only for its listener, so no field keeps it.
    view = finder.findRequiredView(source, R.id.btn_go_home, "method 'goHome'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.goHome();
      }
    });
  }

  @Override public void unbind(T target) {
    target.message = null;
    target.messageTime = null;
  }
}
