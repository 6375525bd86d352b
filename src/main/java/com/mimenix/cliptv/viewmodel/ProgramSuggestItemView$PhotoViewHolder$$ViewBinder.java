/*
 * Binds the four views of a suggested-program row to ProgramSuggestItemView.PhotoViewHolder
 * through ButterKnife. bind finds each view by id in the source and assigns it to the holder, and
 * unbind sets the same fields back to null.
 */
package com.mimenix.cliptv.viewmodel;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.mimenix.cliptv.R;

public class ProgramSuggestItemView$PhotoViewHolder$$ViewBinder<T extends ProgramSuggestItemView.PhotoViewHolder> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.thumb, "field 'mImageView'");
    target.mImageView = finder.castView(view, R.id.thumb, "field 'mImageView'");
    view = finder.findRequiredView(source, R.id.tittle, "field 'title'");
    target.title = finder.castView(view, R.id.tittle, "field 'title'");
    // item and boderView are plain View fields, so they are assigned without the cast used for the
    // image and text. A missing id makes the required lookup fail, and the quoted field name
    // appears in the message.
    view = finder.findRequiredView(source, R.id.item, "field 'item'");
    target.item = view;
    view = finder.findRequiredView(source, R.id.boder_id, "field 'boderView'");
    target.boderView = view;
  }

  @Override public void unbind(T target) {
    target.mImageView = null;
    target.title = null;
    target.item = null;
    target.boderView = null;
  }
}
