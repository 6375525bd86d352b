/*
 * Binds PaymentHistoryFragment's list id to its RecyclerViewWrapper field mRecycler, failing if
 * the id is missing or of another type, and clears it in unbind.
 */
package com.mimenix.cliptv.setting.payment;

import android.view.View;

import butterknife.ButterKnife;

import com.mimenix.cliptv.R;
import com.vn.mimenix.widget.RecyclerViewWrapper;

public class PaymentHistoryFragment$$ViewBinder<T extends PaymentHistoryFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list, "field 'mRecycler'");
    target.mRecycler = finder.castView(view, R.id.list, "field 'mRecycler'");
  }

  @Override public void unbind(T target) {
    target.mRecycler = null;
  }
}
