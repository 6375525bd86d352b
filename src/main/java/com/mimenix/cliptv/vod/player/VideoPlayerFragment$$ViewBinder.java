/*
 * Binds the player fragment's quality and subtitle chooser views by resource id, failing when
 * either view is missing, and sets both references back to null on unbind.
 */
package com.mimenix.cliptv.vod.player;

import android.view.View;

import butterknife.ButterKnife;

import com.mimenix.cliptv.R;

public class VideoPlayerFragment$$ViewBinder<T extends com.mimenix.cliptv.vod.player.VideoPlayerFragment> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The quoted text names the field in the error that ButterKnife raises when the view is
        // absent.
        view = finder.findRequiredView(source, R.id.qualities, "field 'qualityChosser'");
        target.qualityChosser = view;
        view = finder.findRequiredView(source, R.id.subs, "field 'subChosser'");
        target.subChosser = view;
    }

    @Override public void unbind(T target) {
        target.qualityChosser = null;
        target.subChosser = null;
    }
}
