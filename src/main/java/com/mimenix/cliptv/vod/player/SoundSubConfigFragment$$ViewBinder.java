/*
 * Looks up the two LinearLayout views by id in the given source and assigns them to the fragment's
 * soundContainer and subContainer fields. findRequiredView throws if either id is missing from the
 * inflated layout, and unbind clears both fields again.
 */
package com.mimenix.cliptv.vod.player;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.mimenix.cliptv.R;

public class SoundSubConfigFragment$$ViewBinder<T extends SoundSubConfigFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.des, "field 'soundContainer'");
    target.soundContainer = finder.castView(view, R.id.des, "field 'soundContainer'");
    view = finder.findRequiredView(source, R.id.bottom_controls, "field 'subContainer'");
    target.subContainer = finder.castView(view, R.id.bottom_controls, "field 'subContainer'");
  }

  @Override public void unbind(T target) {
    target.soundContainer = null;
    target.subContainer = null;
  }
}
