/*
 * Wires the player fragment's annotated view fields to the inflated layout and clears them again.
 * bind looks up every field by its layout id through the finder. unbind sets the same seventeen
 * fields back to null, so the fragment keeps no references to views after teardown. Together the
 * two methods bracket the lifetime of the fragment's views.
 */
package com.mimenix.cliptv.live.player.drm;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.branovex.android.player.PlayerView;
import com.mimenix.cliptv.R;
import com.mimenix.cliptv.widget.BottomQuickInfoLiveView;
import com.mimenix.cliptv.widget.RightQuickInfoLiveView;

import eu.davidea.flipview.FlipView;

public class LiveTvPlayerFragment$$ViewBinder<T extends LiveTvPlayerFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup uses findRequiredView, so binding fails if the layout lacks any of these ids; the
   * quoted field name is the text used to describe the missing view. Fields declared as plain View
   * take the found view directly. Fields with a specific type go through castView with the same id
   * and description.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.qualities, "field 'qualityChosser'");
    target.qualityChosser = view;
    view = finder.findRequiredView(source, R.id.all_channel, "field 'allChannel'");
    target.allChannel = view;
    view = finder.findRequiredView(source, R.id.bottom_mask, "field 'bottomMask'");
    target.bottomMask = view;
    view = finder.findRequiredView(source, R.id.player_view, "field 'playerView'");
    // castView converts the found view to PlayerView, so a layout that puts a different view type
    // under this id fails here rather than later inside the fragment.
    target.playerView = finder.castView(view, R.id.player_view, "field 'playerView'");
    view = finder.findRequiredView(source, R.id.command, "field 'commandTxt'");
    target.commandTxt = finder.castView(view, R.id.command, "field 'commandTxt'");
    view = finder.findRequiredView(source, R.id.img_no_signal, "field 'noSignal'");
    target.noSignal = view;
    view = finder.findRequiredView(source, R.id.btn_try, "field 'btnRetry'");
    target.btnRetry = finder.castView(view, R.id.btn_try, "field 'btnRetry'");
    view = finder.findRequiredView(source, R.id.program_schedule, "field 'programScheduleListView'");
    target.programScheduleListView = view;
    view = finder.findRequiredView(source, R.id.err_list, "field 'errListView'");
    target.errListView = view;
    view = finder.findRequiredView(source, R.id.name, "field 'txtName'");
    target.txtName = finder.castView(view, R.id.name, "field 'txtName'");
    view = finder.findRequiredView(source, R.id.top_mask, "field 'topMaskView'");
    target.topMaskView = view;
    view = finder.findRequiredView(source, R.id.empty_flip, "field 'viewEmptyFlip'");
    target.viewEmptyFlip = view;
    view = finder.findRequiredView(source, R.id.bottom_flip_layout, "field 'bottomFlipLayout'");
    target.bottomFlipLayout = finder.castView(view, R.id.bottom_flip_layout, "field 'bottomFlipLayout'");
    view = finder.findRequiredView(source, R.id.bootom_quick_live_info, "field 'bottomQuickInfoLive'");
    target.bottomQuickInfoLive = finder.castView(view, R.id.bootom_quick_live_info, "field 'bottomQuickInfoLive'");
    view = finder.findRequiredView(source, R.id.roght_quick_live_info, "field 'rightQuickInfoLive'");
    target.rightQuickInfoLive = finder.castView(view, R.id.roght_quick_live_info, "field 'rightQuickInfoLive'");
    view = finder.findRequiredView(source, R.id.txt_phone, "field 'txtPhone'");
    target.txtPhone = finder.castView(view, R.id.txt_phone, "field 'txtPhone'");
    view = finder.findRequiredView(source, R.id.live_info, "field 'liveInfoView'");
    target.liveInfoView = view;
  }

  /**
   * Clears exactly the fields that bind set, in the same order. After this call the fragment must
   * not touch any bound view until bind runs again.
   */
  @Override public void unbind(T target) {
    target.qualityChosser = null;
    target.allChannel = null;
    target.bottomMask = null;
    target.playerView = null;
    target.commandTxt = null;
    target.noSignal = null;
    target.btnRetry = null;
    target.programScheduleListView = null;
    target.errListView = null;
    target.txtName = null;
    target.topMaskView = null;
    target.viewEmptyFlip = null;
    target.bottomFlipLayout = null;
    target.bottomQuickInfoLive = null;
    target.rightQuickInfoLive = null;
    target.txtPhone = null;
    target.liveInfoView = null;
  }
}
