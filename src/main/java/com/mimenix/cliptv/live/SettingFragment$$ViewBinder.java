/*
 * Binds SettingFragment's channel and publisher buttons by view id, failing when either id is
 * missing, and unbind sets both fields back to null so the fragment drops its view references.
 */
package com.mimenix.cliptv.live;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import com.mimenix.cliptv.R;

public class SettingFragment$$ViewBinder<T extends com.mimenix.cliptv.live.SettingFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent, and the text names the field in that error.
    view = finder.findRequiredView(source, R.id.channel, "field 'channel'");
    target.channel = finder.castView(view, R.id.channel, "field 'channel'");
    view = finder.findRequiredView(source, R.id.publisher, "field 'publisher'");
    target.publisher = finder.castView(view, R.id.publisher, "field 'publisher'");
  }

  @Override public void unbind(T target) {
    target.channel = null;
    target.publisher = null;
  }
}
