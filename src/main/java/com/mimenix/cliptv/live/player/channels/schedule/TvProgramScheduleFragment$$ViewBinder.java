/*
 * Copies three views out of the schedule layout into TvProgramScheduleFragment's fields, and
 * clears those fields again on unbind. bind looks each id up in the source view, and unbind sets
 * the same three fields back to null.
 */
package com.mimenix.cliptv.live.player.channels.schedule;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.mimenix.cliptv.R;

public class TvProgramScheduleFragment$$ViewBinder<T extends TvProgramScheduleFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.current_time, "field 'txtDateTime'");
    target.txtDateTime = finder.castView(view, R.id.current_time, "field 'txtDateTime'");
    view = finder.findRequiredView(source, R.id.menu, "field 'horizontalList'");
    // horizontalList and centerIndicator are plain View fields, so they are assigned without the
    // castView step used for the TextView.
    target.horizontalList = view;
    view = finder.findRequiredView(source, R.id.center_indicator, "field 'centerIndicator'");
    target.centerIndicator = view;
  }

  @Override public void unbind(T target) {
    target.txtDateTime = null;
    target.horizontalList = null;
    target.centerIndicator = null;
  }
}
