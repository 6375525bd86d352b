/*
 * Connects WelcomeFragment's two button fields to the views with ids btn_try and btn_login, and
 * sends their clicks to tryOneMonth and login. bind needs the fragment's layout to exist already,
 * because findRequiredView throws when an id is missing. unbind clears both fields afterwards.
 */
package com.mimenix.cliptv.auth;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.mimenix.cliptv.R;

public class WelcomeFragment$$ViewBinder<T extends com.mimenix.cliptv.auth.WelcomeFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_try, "field 'btnTry' and method 'tryOneMonth'");
    target.btnTry = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.tryOneMonth();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'login'");
    // btnLogin is cast to Button while btnTry stays a plain View, so only the login view has to be
    // a Button in the layout.
    target.btnLogin = finder.castView(view, R.id.btn_login, "field 'btnLogin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.login();
      }
    });
  }

  @Override public void unbind(T target) {
    target.btnTry = null;
    target.btnLogin = null;
  }
}
