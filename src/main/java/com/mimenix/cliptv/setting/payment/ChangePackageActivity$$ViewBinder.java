/*
 * Connects ChangePackageActivity's view fields and its two button handlers to the inflated layout
 * through ButterKnife. bind looks up each of the nine fields by id, casts it to the field's type
 * and stores it on the target. It then gives the OK and cancel buttons click listeners that call
 * changePackage and cancel. unbind nulls those nine fields again so the target holds no view
 * references; the click listeners stay on the views.
 */
package com.mimenix.cliptv.setting.payment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.mimenix.cliptv.R;

public class ChangePackageActivity$$ViewBinder<T extends ChangePackageActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is missing from source, naming the quoted field in its
    // message, so every id here must exist in the layout.
    view = finder.findRequiredView(source, R.id.curent_package, "field 'currentPackage'");
    // castView converts to the declared field type, so an id pointing at a view of another class
    // fails here rather than later in the activity.
    target.currentPackage = finder.castView(view, R.id.curent_package, "field 'currentPackage'");
    view = finder.findRequiredView(source, R.id.package_time, "field 'currentPackageTime'");
    target.currentPackageTime = finder.castView(view, R.id.package_time, "field 'currentPackageTime'");
    view = finder.findRequiredView(source, R.id.img_curent, "field 'imgCurrent'");
    target.imgCurrent = finder.castView(view, R.id.img_curent, "field 'imgCurrent'");
    view = finder.findRequiredView(source, R.id.new_package, "field 'newPackage'");
    target.newPackage = finder.castView(view, R.id.new_package, "field 'newPackage'");
    view = finder.findRequiredView(source, R.id.new_package_time, "field 'newPackageTime'");
    target.newPackageTime = finder.castView(view, R.id.new_package_time, "field 'newPackageTime'");
    view = finder.findRequiredView(source, R.id.img_new, "field 'imgNew'");
    target.imgNew = finder.castView(view, R.id.img_new, "field 'imgNew'");
    view = finder.findRequiredView(source, R.id.txt_change_package_note, "field 'mNote'");
    target.mNote = finder.castView(view, R.id.txt_change_package_note, "field 'mNote'");
    view = finder.findRequiredView(source, R.id.confirm, "field 'mConfirm'");
    target.mConfirm = finder.castView(view, R.id.confirm, "field 'mConfirm'");
    view = finder.findRequiredView(source, R.id.main_title, "field 'mainTitle'");
    target.mainTitle = finder.castView(view, R.id.main_title, "field 'mainTitle'");
    view = finder.findRequiredView(source, R.id.btn_ok, "method 'changePackage'");
    // The debouncing listener drops a click that follows another too quickly, which keeps a double
    // tap from calling changePackage or cancel twice in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.changePackage();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_cancel, "method 'cancel'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.cancel();
      }
    });
  }

  /**
   * Only the fields are cleared, so any target method that touches these views after unbind sees
   * null.
   */
  @Override public void unbind(T target) {
    target.currentPackage = null;
    target.currentPackageTime = null;
    target.imgCurrent = null;
    target.newPackage = null;
    target.newPackageTime = null;
    target.imgNew = null;
    target.mNote = null;
    target.mConfirm = null;
    target.mainTitle = null;
  }
}
