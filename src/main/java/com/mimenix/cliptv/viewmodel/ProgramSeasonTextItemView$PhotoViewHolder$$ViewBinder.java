/*
 * Connects a ProgramSeasonTextItemView.PhotoViewHolder to its title text under R.id.tittle and its
 * item view, both required, and nulls them on unbind.
 */
package com.mimenix.cliptv.viewmodel;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.mimenix.cliptv.R;

public class ProgramSeasonTextItemView$PhotoViewHolder$$ViewBinder<T extends ProgramSeasonTextItemView.PhotoViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tittle, "field 'title'");
    target.title = finder.castView(view, R.id.tittle, "field 'title'");
    view = finder.findRequiredView(source, R.id.item, "field 'item'");
    target.item = view;
  }

  @Override
  public void unbind(T target) {
    target.title = null;
    target.item = null;
  }
}
