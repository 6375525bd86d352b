/*
 * Looks up the alert screen's message text and its two buttons in the inflated layout and stores
 * them on the activity. It also routes the play button to play() and the back button to goBack().
 * unbind clears the same three fields.
 */
package com.mimenix.cliptv.live;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.mimenix.cliptv.R;

public class WaitingTvProgramAlertActivity$$ViewBinder<T extends WaitingTvProgramAlertActivity> implements ButterKnife.ViewBinder<T> {
  @Override 
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent from the layout, and the quoted text names the
    // field in that error.
    view = finder.findRequiredView(source, R.id.message, "field 'txtMessage'");
    target.txtMessage = (TextView) finder.castView(view, R.id.message, "field 'txtMessage'");
    view = finder.findRequiredView(source, R.id.play, "field 'btnPlay' and method 'play'");
    target.btnPlay = (Button) finder.castView(view, R.id.play, "field 'btnPlay'");
    // ButterKnife's debouncing listener ignores further clicks until the first one has been
    // handled, so a quick double press calls play() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.play();
      }
    });
    view = finder.findRequiredView(source, R.id.turn_back, "field 'btnBack' and method 'goBack'");
    target.btnBack = (Button) finder.castView(view, R.id.turn_back, "field 'btnBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.goBack();
      }
    });
  }

  @Override public void unbind(T target) {
    // Nulling the fields after unbind keeps the activity from holding views of a torn-down layout.
    target.txtMessage = null;
    target.btnPlay = null;
    target.btnBack = null;
  }
}
