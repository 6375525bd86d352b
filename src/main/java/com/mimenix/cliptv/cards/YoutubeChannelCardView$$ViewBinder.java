/*
 * Attaches a YoutubeChannelCardView's thumb, title, status and item fields to views in its
 * inflated layout and clears all four on unbind. Each typed field is looked up as required and
 * cast to its declared type, while item needs no cast as a plain View.
 */
package com.mimenix.cliptv.cards;

import android.view.View;

import butterknife.ButterKnife;

import com.mimenix.cliptv.R;

public class YoutubeChannelCardView$$ViewBinder<T extends YoutubeChannelCardView> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.thumb, "field 'thumb'");
        target.thumb = finder.castView(view, R.id.thumb, "field 'thumb'");
        view = finder.findRequiredView(source, R.id.tittle, "field 'title'");
        target.title = finder.castView(view, R.id.tittle, "field 'title'");
        view = finder.findRequiredView(source, R.id.status, "field 'status'");
        target.status = finder.castView(view, R.id.status, "field 'status'");
        target.item = finder.findRequiredView(source, R.id.item, "field 'item'");
    }

    @Override public void unbind(T target) {
        target.thumb = null;
        target.title = null;
        target.status = null;
    target.item = null;
    }
}
