/*
 * Connects a TvRecordedCardView's fields to the views inside its inflated layout and later
 * releases them. bind finds each required id in source, casts it to the declared field type and
 * stores it on target; unbind nulls those same five fields, after which the card's update and
 * selection methods would meet null views.
 */
package com.mimenix.cliptv.cards;

import android.view.View;

import butterknife.ButterKnife;

import com.mimenix.cliptv.R;

public class TvRecordedCardView$$ViewBinder<T extends TvRecordedCardView> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.thumb, "field 'thumb'");
        target.thumb = finder.castView(view, R.id.thumb, "field 'thumb'");
        // R.id.tittle is the layout id for the title field; the quoted string only labels the
        // finder's error if the view is absent or has the wrong type.
        view = finder.findRequiredView(source, R.id.tittle, "field 'title'");
        target.title = finder.castView(view, R.id.tittle, "field 'title'");
        view = finder.findRequiredView(source, R.id.status, "field 'status'");
        target.status = finder.castView(view, R.id.status, "field 'status'");
        view = finder.findRequiredView(source, R.id.live, "field 'live'");
        target.live = finder.castView(view, R.id.live, "field 'live'");
        // item is kept uncast as a plain View because only its background color is changed.
        target.item = finder.findRequiredView(source, R.id.item, "field 'item'");
    }

    @Override public void unbind(T target) {
        target.thumb = null;
        target.title = null;
        target.status = null;
        target.live = null;
    target.item = null;
    }
}
