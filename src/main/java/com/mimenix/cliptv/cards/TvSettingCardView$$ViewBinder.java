/*
 * Binds TvSettingCardView's two fields from its inflated layout: the view with id icon becomes
 * thumb and the tittle view becomes title. unbind nulls both, so calls to updateUi or setSelected
 * after it would meet null fields.
 */
package com.mimenix.cliptv.cards;

import android.view.View;

import butterknife.ButterKnife;

import com.mimenix.cliptv.R;

public class TvSettingCardView$$ViewBinder<T extends TvSettingCardView> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.icon, "field 'thumb'");
        target.thumb = finder.castView(view, R.id.icon, "field 'thumb'");
        view = finder.findRequiredView(source, R.id.tittle, "field 'title'");
        target.title = finder.castView(view, R.id.tittle, "field 'title'");
    }

    @Override public void unbind(T target) {
        target.thumb = null;
        target.title = null;
    }
}
