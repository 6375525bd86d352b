/*
 * Connects FilmDetailSoundSubConfigFragment to its layout: bind looks up the two list containers
 * by id and casts them into the fragment's fields, and unbind sets both fields back to null.
 */
package com.mimenix.cliptv.vod.film.detail;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.mimenix.cliptv.R;

public class FilmDetailSoundSubConfigFragment$$ViewBinder<T extends FilmDetailSoundSubConfigFragment> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView is passed the field's description, so a missing view is reported by
        // field name.
        view = (View) finder.findRequiredView(source, R.id.sound_container_list, "field 'soundContainer'");
        target.soundContainer = (LinearLayout) finder.castView(view, R.id.sound_container_list, "field 'soundContainer'");
        view = (View) finder.findRequiredView(source, R.id.sub_container_list, "field 'subContainer'");
        target.subContainer = (LinearLayout) finder.castView(view, R.id.sub_container_list, "field 'subContainer'");
    }

    @Override public void unbind(T target) {
        target.soundContainer = null;
        target.subContainer = null;
    }
}
