/*
 * Binds three views of a LiveTvPlayerFragment to its fields. bind looks up each required view by
 * resource id in the source and assigns it to the matching field, and unbind sets the same three
 * fields back to null so the fragment stops holding them.
 */
package com.mimenix.cliptv.live.player;

import android.view.View;

import butterknife.ButterKnife;

import com.mimenix.cliptv.R;

public class LiveTvPlayerFragment$$ViewBinder<T extends LiveTvPlayerFragment> implements ButterKnife.ViewBinder<T> {
	@Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.qualities, "field 'qualityChosser'");
		target.qualityChosser = view;
		view = finder.findRequiredView(source, R.id.all_channel, "field 'allChannel'");
		target.allChannel = view;
		view = finder.findRequiredView(source, R.id.bottom_mask, "field 'bottomMask'");
		target.bottomMask = view;
	}

	@Override public void unbind(T target) {
		target.qualityChosser = null;
		target.allChannel = null;
		target.bottomMask = null;
	}
}
