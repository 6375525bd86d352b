/*
 * Attaches the thumb, tittle, item and boder_id views of a single-film suggestion card to
 * FilmSingleSuggestItemView.PhotoViewHolder using ButterKnife, and releases them on unbind.
 * findRequiredView fails with the quoted field name when an id is absent. castView gives the typed
 * fields their types, and boderView is kept as a plain View.
 */
package com.mimenix.cliptv.viewmodel;

import android.view.View;

import butterknife.ButterKnife;

import com.mimenix.cliptv.R;

public class FilmSingleSuggestItemView$PhotoViewHolder$$ViewBinder<T extends FilmSingleSuggestItemView.PhotoViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
      View view;
      view = finder.findRequiredView(source, R.id.thumb, "field 'mImageView'");
      target.mImageView = finder.castView(view, R.id.thumb, "field 'mImageView'");
      view = finder.findRequiredView(source, R.id.tittle, "field 'title'");
      target.title = finder.castView(view, R.id.tittle, "field 'title'");
      view = finder.findRequiredView(source, R.id.item, "field 'item'");
      target.item = finder.castView(view, R.id.item, "field 'item'");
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
