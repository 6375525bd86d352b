/*
 * Connects the seven view fields of VideoPlayerFragment to views found by id in the inflated
 * layout, and clears them again. Each lookup uses findRequiredView, whose last argument names the
 * field in the error thrown when the id is absent. playerView and btnRetry are also cast to their
 * declared types; the others stay plain View.
 */
package com.mimenix.cliptv.vod.player.drm;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import com.branovex.android.player.PlayerView;
import com.mimenix.cliptv.R;

public class VideoPlayerFragment$$ViewBinder<T extends com.mimenix.cliptv.vod.player.drm.VideoPlayerFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.qualities, "field 'qualityChosser'");
    target.qualityChosser = view;
    view = finder.findRequiredView(source, R.id.subs, "field 'subChosser'");
    target.subChosser = view;
    view = finder.findRequiredView(source, R.id.player_view, "field 'playerView'");
    target.playerView = finder.castView(view, R.id.player_view, "field 'playerView'");
    view = finder.findRequiredView(source, R.id.img_no_signal, "field 'noSignal'");
    target.noSignal = view;
    view = finder.findRequiredView(source, R.id.btn_try, "field 'btnRetry'");
    target.btnRetry = finder.castView(view, R.id.btn_try, "field 'btnRetry'");
    view = finder.findRequiredView(source, R.id.video_relate, "field 'relateView'");
    target.relateView = view;
    view = finder.findRequiredView(source, R.id.err_list, "field 'errListView'");
    target.errListView = view;
  }

  /**
   * Nulls each field that bind set, so the fragment keeps no view references after unbinding.
   */
  @Override public void unbind(T target) {
    target.qualityChosser = null;
    target.subChosser = null;
    target.playerView = null;
    target.noSignal = null;
    target.btnRetry = null;
    target.relateView = null;
    target.errListView = null;
  }
}
