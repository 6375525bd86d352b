/*
 * Finds NotifyDetailActivity's three text views by id and stores them on the activity. It attaches
 * a click handler to the title view that calls backClick. unbind clears the same three fields so
 * the activity stops holding the views.
 */
package com.mimenix.cliptv.setting.notify;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.mimenix.cliptv.R;

public class NotifyDetailActivity$$ViewBinder<T extends NotifyDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if main_title is not in the layout, and the message names both the
    // field and the click method bound to it.
    view = finder.findRequiredView(source, R.id.main_title, "field 'txtMainTitle' and method 'backClick'");
    target.txtMainTitle = finder.castView(view, R.id.main_title, "field 'txtMainTitle'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.backClick();
      }
    });
    view = finder.findRequiredView(source, R.id.txt_content, "field 'txtContent'");
    target.txtContent = finder.castView(view, R.id.txt_content, "field 'txtContent'");
    view = finder.findRequiredView(source, R.id.txt_time, "field 'txtTime'");
    target.txtTime = finder.castView(view, R.id.txt_time, "field 'txtTime'");
  }

  @Override public void unbind(T target) {
    target.txtMainTitle = null;
    target.txtContent = null;
    target.txtTime = null;
  }
}
