/*
 * Binds SearchActivity's txtSearch field to the R.id.txt_search view: bind looks the view up as
 * required and casts it to TextView, and unbind clears the reference.
 */
package com.mimenix.cliptv.search;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.mimenix.cliptv.R;

public class SearchActivity$$ViewBinder<T extends SearchActivity> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.txt_search, "field 'txtSearch'");
    target.txtSearch = (TextView) finder.castView(view, R.id.txt_search, "field 'txtSearch'");
  }

  @Override
  public void unbind(T target) {
    target.txtSearch = null;
  }
}
