/*
 * Connects SoundSubConfigFragment's three view fields to the views with matching resource ids
 * under the given source, casting each to its field type, and sets them back to null on unbind.
 * The quoted field description passed to the finder names the field when a lookup or cast fails.
 */
package com.mimenix.cliptv.vod.player.drm;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.mimenix.cliptv.R;

public class SoundSubConfigFragment$$ViewBinder<T extends SoundSubConfigFragment> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.sound_container_list, "field 'soundContainer'");
    target.soundContainer = (LinearLayout) finder.castView(view, R.id.sound_container_list, "field 'soundContainer'");
    view = (View) finder.findRequiredView(source, R.id.sub_container_list, "field 'subContainer'");
    target.subContainer = (LinearLayout) finder.castView(view, R.id.sub_container_list, "field 'subContainer'");
    view = (View) finder.findRequiredView(source, R.id.txt_sub, "field 'txtSub'");
    target.txtSub = (TextView) finder.castView(view, R.id.txt_sub, "field 'txtSub'");
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields drops the fragment's references to views of the torn-down layout.
    target.soundContainer = null;
    target.subContainer = null;
    target.txtSub = null;
  }
}
