/*
 * Finds a keyboard ViewHolder's key label, key container and key icon by id. The label and icon
 * are cast to their widget types, while the container stays a plain View. unbind drops all three
 * references. A missing id makes findRequiredView fail during binding.
 */
package com.mimenix.cliptv.widget.virtualkeyboard.cliptv;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.mimenix.cliptv.R;

public class VirtualKeyboardFragment$ViewHolder$$ViewBinder<T extends VirtualKeyboardFragment.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.textview, "field 'textView'");
    target.textView = (TextView) finder.castView(view, R.id.textview, "field 'textView'");
    view = (View) finder.findRequiredView(source, R.id.item, "field 'itemx'");
    target.itemx = view;
    view = (View) finder.findRequiredView(source, R.id.img, "field 'img'");
    target.img = (ImageView) finder.castView(view, R.id.img, "field 'img'");
  }

  @Override public void unbind(T target) {
    target.textView = null;
    target.itemx = null;
    target.img = null;
  }
}
