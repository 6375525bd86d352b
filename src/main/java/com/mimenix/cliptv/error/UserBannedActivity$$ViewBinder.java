/*
 * Connects UserBannedActivity to its layout. bind looks up the two required text views and stores
 * them in the target's fields, and gives the go-home button a debounced click listener that calls
 * gohomeClick. unbind nulls both fields again.
 */
package com.mimenix.cliptv.error;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.mimenix.cliptv.R;

public class UserBannedActivity$$ViewBinder<T extends UserBannedActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string appears in ButterKnife's error when source has no view with this id.
    view = finder.findRequiredView(source, R.id.txt_content, "field 'content'");
    target.content = finder.castView(view, R.id.txt_content, "field 'content'");
    view = finder.findRequiredView(source, R.id.hotline, "field 'hotLine'");
    target.hotLine = finder.castView(view, R.id.hotline, "field 'hotLine'");
    view = finder.findRequiredView(source, R.id.btn_go_home, "method 'gohomeClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.gohomeClick();
      }
    });
  }

  @Override public void unbind(T target) {
    target.content = null;
    target.hotLine = null;
  }
}
