/*
 * Renders focusable text headers for the leanback headers list from PageRow items whose header is
 * a MenuHeaderItem. Binding shows the item name and installs a focus listener. That listener
 * recolours the label, sets its selected state and posts NotifyEvent messages on the default
 * EventBus. For a default item, binding also requests focus after a delay. Subscribers tell the
 * first header from the others by the FOCUS_0 versus FOCUS_X event types.
 */
package com.mimenix.cliptv.cards.presenters;

import android.content.Context;
import android.os.Handler;
import androidx.leanback.widget.PageRow;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.RowHeaderPresenter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mimenix.cliptv.R;
import com.mimenix.cliptv.cards.models.MenuHeaderItem;
import com.mimenix.cliptv.event.NotifyEvent;

import org.greenrobot.eventbus.EventBus;

public class MenuRowHeaderPresenter extends RowHeaderPresenter {

  private static final String TAG = MenuRowHeaderPresenter.class.getSimpleName();

  private float mUnselectedAlpha ;


  @Override
  public ViewHolder onCreateViewHolder(ViewGroup viewGroup) {
    mUnselectedAlpha = viewGroup.getResources()
                                .getFraction(R.fraction.lb_browse_header_unselect_alpha, 1, 1);
    LayoutInflater inflater = (LayoutInflater) viewGroup.getContext()
                                                        .getSystemService(
                                                            Context.LAYOUT_INFLATER_SERVICE);
    View view = inflater.inflate(R.layout.item_header_row, null);
    // Focusable in touch mode too, so requestFocus from the delayed runnable below can succeed in
    // either mode.
    view.setFocusable(true);
    view.setFocusableInTouchMode(true);
    return new RowHeaderPresenter.ViewHolder(view);
  }

  @Override
  public void onBindViewHolder(final Presenter.ViewHolder viewHolder, Object o) {
    final MenuHeaderItem menuHeaderItem = (MenuHeaderItem) ((PageRow) o).getHeaderItem();
    final View rootView = viewHolder.view;
    // The layout must contain a TextView with id tittle; without it findViewById returns null and
    // setText throws.
    final TextView label = (TextView) rootView.findViewById(R.id.tittle);
    label.setText(menuHeaderItem.getName());
    // Each bind replaces the view's previous listener, so a recycled view reports focus for the
    // item it currently shows.
    rootView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View view, boolean hasFocus) {
        TextView label = (TextView) view.findViewById(R.id.tittle);
        if (hasFocus) {
          label.setTextColor(view.getContext().getResources().getColor(R.color.clip_tv_item_selected));
          // Position 0 posts HEADER_MENU_FOCUS_0, and any other position, for example 3, posts
          // HEADER_MENU_FOCUS_X.
          if(menuHeaderItem.getPosition() == 0) {
            EventBus.getDefault().post(new NotifyEvent(NotifyEvent.Type.HEADER_MENU_FOCUS_0));
          } else {
            EventBus.getDefault().post(new NotifyEvent(NotifyEvent.Type.HEADER_MENU_FOCUS_X));
          }
          label.setSelected(true);

        } else {
          label.setTextColor(view.getContext().getResources().getColor(R.color.white));

          // On focus loss only position 0 posts an event (HEADER_MENU_UNFOCUS_0); other headers
          // post nothing.
          if(menuHeaderItem.getPosition() == 0) {
            EventBus.getDefault().post(new NotifyEvent(NotifyEvent.Type.HEADER_MENU_UNFOCUS_0));
          }

          label.setSelected(false);
        }
      }
    });

    if(menuHeaderItem.isDefault()) {
      // Focus is requested 200 ms later rather than during the bind. If several bound items are
      // marked default, each one requests focus, and the last request to run wins.
      new Handler().postDelayed(new Runnable() {
        @Override
        public void run() {
          if(rootView != null) {
            rootView.requestFocus();
          }
        }
      }, 200);
    }

  }

  @Override
  public void onUnbindViewHolder(Presenter.ViewHolder viewHolder) {

  }

  @Override
  protected void onSelectLevelChanged(ViewHolder holder) {
  }
}
