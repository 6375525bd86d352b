/*
 * Attaches FilmSingleSuggestPlayCompletedItemView.PhotoViewHolder's thumb, tittle and item views
 * from source via ButterKnife, and nulls them on unbind. findRequiredView fails with the quoted
 * field name if an id is absent. Thumb and title are cast to typed fields, and item is kept as a
 * plain View. Both card classes that create this holder rely on this binding.
 */
package com.mimenix.cliptv.viewmodel;

import android.view.View;

import butterknife.ButterKnife;

import com.mimenix.cliptv.R;

public class FilmSingleSuggestPlayCompletedItemView$PhotoViewHolder$$ViewBinder<T extends FilmSingleSuggestPlayCompletedItemView.PhotoViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
      View view;
      view = finder.findRequiredView(source, R.id.thumb, "field 'mImageView'");
      target.mImageView = finder.castView(view, R.id.thumb, "field 'mImageView'");
      view = finder.findRequiredView(source, R.id.tittle, "field 'title'");
      target.title = finder.castView(view, R.id.tittle, "field 'title'");
      view = finder.findRequiredView(source, R.id.item, "field 'item'");
      target.item = view;
    }

    @Override public void unbind(T target) {
      target.mImageView = null;
      target.title = null;
      target.item = null;
    }
}
