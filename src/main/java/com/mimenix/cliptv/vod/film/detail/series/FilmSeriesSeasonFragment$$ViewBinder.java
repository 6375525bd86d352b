/*
 * Binds the view with id list into FilmSeriesSeasonFragment.mRecycler as a RecyclerViewWrapper,
 * and sets that field back to null on unbind.
 */
package com.mimenix.cliptv.vod.film.detail.series;

import android.view.View;

import butterknife.ButterKnife;

import com.mimenix.cliptv.R;
import com.vn.mimenix.widget.RecyclerViewWrapper;

public class FilmSeriesSeasonFragment$$ViewBinder<T extends FilmSeriesSeasonFragment> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.list, "field 'mRecycler'");
        target.mRecycler = (RecyclerViewWrapper) finder.castView(view, R.id.list, "field 'mRecycler'");
    }

    @Override public void unbind(T target) {
        target.mRecycler = null;
    }
}
