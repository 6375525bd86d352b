/*
 * Wires ExitAppActivity's views for ButterKnife. btn_exit is stored in btnExit and calls exitClick
 * when clicked, while btn_cancel only calls cancelClick. findRequiredView throws if either id is
 * missing from the layout. unbind clears only btnExit, the one field set here, and the click
 * listeners stay on the views.
 */
package com.mimenix.cliptv.home;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.mimenix.cliptv.R;

public class ExitAppActivity$$ViewBinder<T extends ExitAppActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_exit, "field 'btnExit' and method 'exitClick'");
    target.btnExit = finder.castView(view, R.id.btn_exit, "field 'btnExit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.exitClick();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_cancel, "method 'cancelClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.cancelClick();
      }
    });
  }

  @Override public void unbind(T target) {
    target.btnExit = null;
  }
}
