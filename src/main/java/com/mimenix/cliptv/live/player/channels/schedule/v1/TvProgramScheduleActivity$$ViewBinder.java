/*
 * Connects TvProgramScheduleActivity to its list layout. bind looks up fifteen required views by
 * id, casts them to the declared field types and stores them in the activity's fields. It also
 * gives the next and prev buttons debounced click listeners that call the activity's
 * nextChannelClick and prevChannelClick. unbind nulls the same fifteen fields in matching order.
 * Any change to an @Bind or @OnClick in the activity has to be mirrored here, or the field stays
 * unset or the handler is never called.
 */
package com.mimenix.cliptv.live.player.channels.schedule.v1;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.branovex.android.player.PlayerView;
import com.mimenix.cliptv.R;
import com.vn.mimenix.widget.RecyclerViewWrapper;

public class TvProgramScheduleActivity$$ViewBinder<T extends TvProgramScheduleActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails when an id is missing from the layout, and castView fails when the view
   * has a different type. A layout change therefore surfaces here rather than later as a null
   * field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list, "field 'mRecycler'");
    target.mRecycler = (RecyclerViewWrapper) finder.castView(view, R.id.list, "field 'mRecycler'");
    view = finder.findRequiredView(source, R.id.player_view, "field 'playerView'");
    target.playerView = (PlayerView) finder.castView(view, R.id.player_view, "field 'playerView'");
    view = finder.findRequiredView(source, R.id.img_prev, "field 'imgPrev'");
    target.imgPrev = (ImageView) finder.castView(view, R.id.img_prev, "field 'imgPrev'");
    view = finder.findRequiredView(source, R.id.img_curent, "field 'imgCurrent'");
    target.imgCurrent = (ImageView) finder.castView(view, R.id.img_curent, "field 'imgCurrent'");
    view = finder.findRequiredView(source, R.id.img_next, "field 'imgNext'");
    target.imgNext = (ImageView) finder.castView(view, R.id.img_next, "field 'imgNext'");
    view = finder.findRequiredView(source, R.id.txt_prev, "field 'txtPrev'");
    target.txtPrev = (TextView) finder.castView(view, R.id.txt_prev, "field 'txtPrev'");
    view = finder.findRequiredView(source, R.id.txt_current, "field 'txtCurrent'");
    target.txtCurrent = (TextView) finder.castView(view, R.id.txt_current, "field 'txtCurrent'");
    view = finder.findRequiredView(source, R.id.txt_next, "field 'txtNext'");
    target.txtNext = (TextView) finder.castView(view, R.id.txt_next, "field 'txtNext'");
    view = finder.findRequiredView(source, R.id.txt_number, "field 'txtNumber'");
    target.txtNumber = (TextView) finder.castView(view, R.id.txt_number, "field 'txtNumber'");
    view = finder.findRequiredView(source, R.id.logo, "field 'imgLogo'");
    target.imgLogo = (ImageView) finder.castView(view, R.id.logo, "field 'imgLogo'");
    view = finder.findRequiredView(source, R.id.txt_program_name, "field 'txtProgramName'");
    target.txtProgramName = (TextView) finder.castView(view, R.id.txt_program_name, "field 'txtProgramName'");
    view = finder.findRequiredView(source, R.id.txt_program_des, "field 'txtProgramDes'");
    target.txtProgramDes = (TextView) finder.castView(view, R.id.txt_program_des, "field 'txtProgramDes'");
    view = finder.findRequiredView(source, R.id.bottom_progress, "field 'bottomProgress'");
    // bottomProgress is declared as a plain View, so it is stored without a cast.
    target.bottomProgress = view;
    view = finder.findRequiredView(source, R.id.progress_continues, "field 'progressBar'");
    target.progressBar = (ProgressBar) finder.castView(view, R.id.progress_continues, "field 'progressBar'");
    view = finder.findRequiredView(source, R.id.txt_time, "field 'txtTime'");
    target.txtTime = (TextView) finder.castView(view, R.id.txt_time, "field 'txtTime'");
    // The button views are not kept in fields. Their listeners are set once in bind, and unbind
    // leaves them in place.
    view = finder.findRequiredView(source, R.id.btn_next, "method 'nextChannelClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.nextChannelClick();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_prev, "method 'prevChannelClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.prevChannelClick();
      }
    });
  }

  /**
   * Only the field references are cleared, in the same order bind assigned them.
   */
  @Override public void unbind(T target) {
    target.mRecycler = null;
    target.playerView = null;
    target.imgPrev = null;
    target.imgCurrent = null;
    target.imgNext = null;
    target.txtPrev = null;
    target.txtCurrent = null;
    target.txtNext = null;
    target.txtNumber = null;
    target.imgLogo = null;
    target.txtProgramName = null;
    target.txtProgramDes = null;
    target.bottomProgress = null;
    target.progressBar = null;
    target.txtTime = null;
  }
}
