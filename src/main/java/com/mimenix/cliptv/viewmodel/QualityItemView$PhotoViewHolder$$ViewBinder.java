/*
 * Binds the single quality button of QualityItemView.PhotoViewHolder with ButterKnife, casting the
 * view found by id to QualityButton. unbind clears that field again.
 */
package com.mimenix.cliptv.viewmodel;

import android.view.View;

import butterknife.ButterKnife;

import com.mimenix.cliptv.R;
import com.mimenix.cliptv.widget.QualityButton;

public class QualityItemView$PhotoViewHolder$$ViewBinder<T extends QualityItemView.PhotoViewHolder> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_quality, "field 'qualityBtn'");
    target.qualityBtn = finder.<QualityButton>castView(view, R.id.btn_quality, "field 'qualityBtn'");
  }

  @Override public void unbind(T target) {
    target.qualityBtn = null;
  }
}
