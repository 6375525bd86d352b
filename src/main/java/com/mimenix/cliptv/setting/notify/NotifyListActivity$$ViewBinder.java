/*
 * Finds NotifyListActivity's title view and list wrapper by id and routes title clicks to
 * backClick. unbind nulls both fields.
 */
package com.mimenix.cliptv.setting.notify;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.mimenix.cliptv.R;
import com.vn.mimenix.widget.RecyclerViewWrapper;

public class NotifyListActivity$$ViewBinder<T extends NotifyListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.main_title, "field 'mainTitle' and method 'backClick'");
    target.mainTitle = finder.castView(view, R.id.main_title, "field 'mainTitle'");
    // A debouncing listener ignores a second click that comes in while the first is still pending,
    // so a quick double tap on the title runs backClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.backClick();
      }
    });
    view = finder.findRequiredView(source, R.id.list, "field 'mRecycler'");
    target.mRecycler = finder.castView(view, R.id.list, "field 'mRecycler'");
  }

  @Override public void unbind(T target) {
    target.mainTitle = null;
    target.mRecycler = null;
  }
}
