/*
 * Connects a ProfileFragment to its inflated layout. bind looks up each view by id, casts it to
 * the field's declared type and stores it on the target. For six of the buttons it also installs a
 * debounced click listener that calls the matching fragment method. unbind drops every field
 * reference once the view is gone. bind must run before the fragment touches any bound field, and
 * those fields are null again after unbind.
 */
package com.mimenix.cliptv.setting;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.mimenix.cliptv.R;

public class ProfileFragment$$ViewBinder<T extends ProfileFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup throws if the id is absent from source, and the message includes the description
   * string naming the field and method. A layout missing any of these fifteen ids therefore fails
   * at bind time, not later with a null field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.account, "field 'account'");
    // castView casts to the type of target.account, inferred from the assignment; a view of the
    // wrong class raises an error naming the field.
    target.account = finder.castView(view, R.id.account, "field 'account'");
    view = finder.findRequiredView(source, R.id.clip_code, "field 'clipCode'");
    target.clipCode = finder.castView(view, R.id.clip_code, "field 'clipCode'");
    view = finder.findRequiredView(source, R.id.history_payment, "field 'historyPayment'");
    target.historyPayment = finder.castView(view, R.id.history_payment, "field 'historyPayment'");
    view = finder.findRequiredView(source, R.id.setting_change_phone, "field 'settingChangePhone'");
    target.settingChangePhone = finder.castView(view, R.id.setting_change_phone, "field 'settingChangePhone'");
    view = finder.findRequiredView(source, R.id.extend, "field 'mExtend'");
    target.mExtend = finder.castView(view, R.id.extend, "field 'mExtend'");
    view = finder.findRequiredView(source, R.id.extend_title, "field 'mExtendTitle'");
    target.mExtendTitle = finder.castView(view, R.id.extend_title, "field 'mExtendTitle'");
    // This view serves as both a field and a click source, so the description names both the field
    // and the method.
    view = finder.findRequiredView(source, R.id.btn_pakage, "field 'btnPackage' and method 'changePakage'");
    target.btnPackage = finder.castView(view, R.id.btn_pakage, "field 'btnPackage'");
    // DebouncingOnClickListener ignores further clicks until the one being handled is released, so
    // a quick double press calls changePakage once; the View argument is unused.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.changePakage();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_account, "field 'btnLogout' and method 'logOut'");
    target.btnLogout = finder.castView(view, R.id.btn_account, "field 'btnLogout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.logOut();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_clip_code, "field 'btnClipCode' and method 'inputCode'");
    target.btnClipCode = finder.castView(view, R.id.btn_clip_code, "field 'btnClipCode'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.inputCode();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_history_payment, "field 'btnHistory' and method 'viewHistoryPayment'");
    target.btnHistory = finder.castView(view, R.id.btn_history_payment, "field 'btnHistory'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.viewHistoryPayment();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_extend, "field 'btnExtend' and method 'extendPackage'");
    target.btnExtend = finder.castView(view, R.id.btn_extend, "field 'btnExtend'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.extendPackage();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_setting_change_phone, "field 'btnPhone' and method 'changePhone'");
    target.btnPhone = finder.castView(view, R.id.btn_setting_change_phone, "field 'btnPhone'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.changePhone();
      }
    });
    view = finder.findRequiredView(source, R.id.clipcode_view, "field 'clipcodeView'");
    // Plain View fields need no cast, so the found view is assigned directly.
    target.clipcodeView = view;
    view = finder.findRequiredView(source, R.id.history_view, "field 'historyView'");
    target.historyView = view;
    view = finder.findRequiredView(source, R.id.extend_view, "field 'extendView'");
    target.extendView = view;
  }

  /**
   * Nulls only the fields; the listeners installed in bind stay on the views and still reference
   * target.
   */
  @Override public void unbind(T target) {
    target.account = null;
    target.clipCode = null;
    target.historyPayment = null;
    target.settingChangePhone = null;
    target.mExtend = null;
    target.mExtendTitle = null;
    target.btnPackage = null;
    target.btnLogout = null;
    target.btnClipCode = null;
    target.btnHistory = null;
    target.btnExtend = null;
    target.btnPhone = null;
    target.clipcodeView = null;
    target.historyView = null;
    target.extendView = null;
  }
}
