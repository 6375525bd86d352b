/*
 * Wires the confirm and nope views of the cancellation prompt to the fragment's matching methods
 * through debounced click listeners. No view is stored in a field, so unbind has nothing to clear.
 */
package com.mimenix.cliptv.setting.payment.cancel;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.mimenix.cliptv.R;

public class CancelPaymentPackageConfirmFragment$$ViewBinder<T extends CancelPaymentPackageConfirmFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Both lookups are required, so a layout missing either id fails at bind time instead of
        // on click.
        view = finder.findRequiredView(source, R.id.confirm, "method 'confirm'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.confirm();
            }
        });
        view = finder.findRequiredView(source, R.id.nope, "method 'nope'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.nope();
            }
        });
    }

    @Override
    public void unbind(T target) {

    }
}
