/*
 * Fills the fragment's classic view, crystal view and select button from the layout. It wires
 * clicks on the button to onSelectChange, and unbind clears the three fields.
 */
package com.mimenix.cliptv.live.player.channels.select.crystal;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.mimenix.cliptv.R;

public class AllChannelContanerFragment$$ViewBinder<T extends AllChannelContanerFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.all_channel_classic, "field 'classicView'");
    target.classicView = view;
    view = finder.findRequiredView(source, R.id.all_channel_crystal, "field 'crystalView'");
    target.crystalView = view;
    view = finder.findRequiredView(source, R.id.btn_select, "field 'btnSelect' and method 'onSelectChange'");
    target.btnSelect = finder.castView(view, R.id.btn_select, "field 'btnSelect'");
    // DebouncingOnClickListener drops a click that arrives before the previous one has been
    // handled, so a quick double press does not toggle the mode twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onSelectChange();
      }
    });
  }

  @Override public void unbind(T target) {
    target.classicView = null;
    target.crystalView = null;
    target.btnSelect = null;
  }
}
