/*
 * Connects the payment-method screen to its layout: bind looks up each required view by id from
 * the source, stores the title, description and code button in the activity's fields, and attaches
 * debounced click listeners that forward to the activity's four handler methods. unbind clears
 * only the three stored fields; the listeners stay on the views.
 */
package com.mimenix.cliptv.setting.payment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.mimenix.cliptv.R;

public class PaymentPackageRegisterActivity$$ViewBinder<T extends PaymentPackageRegisterActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The code button is both stored and clickable, so one lookup serves the field and the
        // listener, and the description string names both for the failure message.
        view = finder.findRequiredView(source, R.id.cliptv_code, "field 'mClipCode' and method 'cliptvCodeClick'");
        target.mClipCode = finder.castView(view, R.id.cliptv_code, "field 'mClipCode'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.cliptvCodeClick();
            }
        });
        view = finder.findRequiredView(source, R.id.txt_des, "field 'txtDes'");
        target.txtDes = finder.castView(view, R.id.txt_des, "field 'txtDes'");
        view = finder.findRequiredView(source, R.id.main_title, "field 'mainTitle'");
        target.mainTitle = finder.castView(view, R.id.main_title, "field 'mainTitle'");
        // These three views are fetched only to get listeners and are never kept in a field, which
        // is why unbind has nothing of theirs to clear.
        view = finder.findRequiredView(source, R.id.visa, "method 'visaClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.visaClick();
            }
        });
        view = finder.findRequiredView(source, R.id.phone_card, "method 'phoneCardClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.phoneCardClick();
            }
        });
        view = finder.findRequiredView(source, R.id.phone_account, "method 'phoneAccountClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.phoneAccountClick();
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.mClipCode = null;
        target.txtDes = null;
        target.mainTitle = null;
    }
}
