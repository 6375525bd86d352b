/*
 * Renders a divider entry in the leanback headers list from item_header_row_divider. The entry
 * can't take focus. Bind, unbind and select-level changes do nothing here, so the divider looks
 * the same for every row. The empty onSelectLevelChanged also keeps the base RowHeaderPresenter
 * from changing the view when the selection level changes.
 */
package com.mimenix.cliptv.cards.presenters;

import android.content.Context;
import androidx.leanback.widget.PageRow;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.RowHeaderPresenter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mimenix.cliptv.R;
import com.mimenix.cliptv.cards.models.MenuHeaderItem;

public class MenuRowHeaderDividerPresenter extends RowHeaderPresenter {

  private static final String TAG = MenuRowHeaderPresenter.class.getSimpleName();

  private float mUnselectedAlpha ;


  @Override
  public ViewHolder onCreateViewHolder(ViewGroup viewGroup) {
    mUnselectedAlpha = viewGroup.getResources()
                                .getFraction(R.fraction.lb_browse_header_unselect_alpha, 1, 1);
    LayoutInflater inflater = (LayoutInflater) viewGroup.getContext()
                                                        .getSystemService(
                                                            Context.LAYOUT_INFLATER_SERVICE);
    // Inflated with a null parent, so the inflater does not apply layout params from the XML root.
    View view = inflater.inflate(R.layout.item_header_row_divider, null);
    // Not focusable in either mode, so D-pad navigation passes over the divider.
    view.setFocusable(false);
    view.setFocusableInTouchMode(false);
    return new RowHeaderPresenter.ViewHolder(view);
  }

  @Override
  public void onBindViewHolder(final Presenter.ViewHolder viewHolder, Object o) {
    // The bound object must be a PageRow whose header item is a MenuHeaderItem, or these casts
    // throw ClassCastException.
    MenuHeaderItem menuHeaderItem = (MenuHeaderItem) ((PageRow) o).getHeaderItem();
    View rootView = viewHolder.view;
  }

  @Override
  public void onUnbindViewHolder(Presenter.ViewHolder viewHolder) {

  }

  @Override
  protected void onSelectLevelChanged(ViewHolder holder) {
  }
}
