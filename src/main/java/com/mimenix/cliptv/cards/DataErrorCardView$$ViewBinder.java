/*
 * Binds the title text and the retry button of a DataErrorCardView by id, casting each to its
 * field type, and sets both to null in unbind; bind throws when either view is missing or has
 * another type.
 */
package com.mimenix.cliptv.cards;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.mimenix.cliptv.R;

public class DataErrorCardView$$ViewBinder<T extends com.mimenix.cliptv.cards.DataErrorCardView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tittle, "field 'title'");
    target.title = finder.castView(view, R.id.tittle, "field 'title'");
    view = finder.findRequiredView(source, R.id.btn_try, "field 'btnRetry'");
    target.btnRetry = finder.castView(view, R.id.btn_try, "field 'btnRetry'");
  }

  @Override public void unbind(T target) {
    target.title = null;
    target.btnRetry = null;
  }
}
