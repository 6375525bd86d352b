/*
 * Binds SoundButton's label, main layout and check mark by id into its fields on bind and sets
 * them to null on unbind. A missing id makes findRequiredView fail during bind.
 */
package com.mimenix.cliptv.widget;

import android.view.View;

import butterknife.ButterKnife;

import com.mimenix.cliptv.R;

public class SoundButton$$ViewBinder<T extends SoundButton> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.txtSound, "field 'sound'");
    target.sound = finder.castView(view, R.id.txtSound, "field 'sound'");
    // main1 is cast to the field's LinearLayout type, so that id must be a LinearLayout in the
    // layout.
    view = finder.findRequiredView(source, R.id.main1, "field 'mainBtn'");
    target.mainBtn = finder.castView(view, R.id.main1, "field 'mainBtn'");
    view = finder.findRequiredView(source, R.id.check, "field 'check'");
    target.check = view;
  }

  @Override public void unbind(T target) {
    target.sound = null;

    target.mainBtn = null;

    target.check = null;
  }
}
