/*
 * Binds the eight views of TvProgramItemView.TextViewHolder with ButterKnife. The three texts are
 * found by id and cast to TextView, the other five are assigned as plain View, and unbind sets
 * every field back to null.
 */
package com.mimenix.cliptv.viewmodel;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.mimenix.cliptv.R;

public class TvProgramItemView$TextViewHolder$$ViewBinder<T extends TvProgramItemView.TextViewHolder> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // txt is bound to the time id, name to name and description to des. A missing id fails with
    // the quoted field name.
    view = finder.findRequiredView(source, R.id.time, "field 'txt'");
    target.txt = finder.<TextView>castView(view, R.id.time, "field 'txt'");
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = finder.<TextView>castView(view, R.id.name, "field 'name'");
    view = finder.findRequiredView(source, R.id.des, "field 'description'");
    target.description = finder.<TextView>castView(view, R.id.des, "field 'description'");
    view = finder.findRequiredView(source, R.id.item, "field 'item'");
    target.item = view;
    view = finder.findRequiredView(source, R.id.live, "field 'live'");
    target.live = view;
    view = finder.findRequiredView(source, R.id.line_left, "field 'lineLeft'");
    target.lineLeft = view;
    view = finder.findRequiredView(source, R.id.line_right, "field 'lineRight'");
    target.lineRight = view;
    // firstItemBorder is required too, so every row layout must contain it even though only
    // position 0 toggles it.
    view = finder.findRequiredView(source, R.id.first_item_border, "field 'firstItemBorder'");
    target.firstItemBorder = view;
  }

  @Override public void unbind(T target) {
    target.txt = null;
    target.name = null;
    target.description = null;
    target.item = null;
    target.live = null;
    target.lineLeft = null;
    target.lineRight = null;
    target.firstItemBorder = null;
  }
}
