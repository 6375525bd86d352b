/*
 * Finds the message text and the retry and register buttons in the source, stores them on the
 * activity, and routes each button's clicks to retryClick or registerClick; unbind clears the
 * three fields.
 */
package com.mimenix.cliptv.waring;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.mimenix.cliptv.R;

public class DevicesUsingWaringActivity$$ViewBinder<T extends DevicesUsingWaringActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.txt_content, "field 'content'");
    target.content = (TextView) finder.castView(view, R.id.txt_content, "field 'content'");
    view = finder.findRequiredView(source, R.id.btn_retry, "field 'txtRetry' and method 'retryClick'");
    target.txtRetry = (TextView) finder.castView(view, R.id.btn_retry, "field 'txtRetry'");
    // The debouncing listener drops a second click until the first has been handled, so a double
    // press runs retryClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.retryClick();
      }
    });
    // The register button follows the same pattern and is bound to registerClick.
    view = finder.findRequiredView(source, R.id.btn_register, "field 'txtRegister' and method 'registerClick'");
    target.txtRegister = (TextView) finder.castView(view, R.id.btn_register, "field 'txtRegister'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.registerClick();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.content = null;
    target.txtRetry = null;
    target.txtRegister = null;
  }
}
