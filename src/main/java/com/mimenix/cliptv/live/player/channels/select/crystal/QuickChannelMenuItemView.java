/*
 * Binds one Menu entry into a focusable row of a quick channel menu and wires focus between
 * neighbouring rows. Row ids come from the menu position, so up and down focus links chain the
 * rows together. Gaining focus sends a load-channel-list event and a center-lock toggle, then
 * highlights the title. Losing focus waits 100 ms and reads the tag of the newly focused view to
 * pick this title's colour. It then records this title in MemoryShared, and the next row to gain
 * focus resets that recorded title to white.
 */
package com.mimenix.cliptv.live.player.channels.select.crystal;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.mimenix.cliptv.R;
import com.mimenix.cliptv.event.DataEvent;
import com.mimenix.cliptv.event.NotifyEvent;
import com.mimenix.cliptv.model.Menu;
import com.mimenix.cliptv.shared.FontHelperShared;
import com.mimenix.cliptv.shared.MemoryShared;
import com.mimenix.cliptv.util.UiUtil;
import com.vn.mimenix.adapter.multipleviewtype.BinderViewHolder;
import com.vn.mimenix.adapter.multipleviewtype.VegaDataBinder;
import com.vn.mimenix.base.holder.VegaViewHolder;

public class QuickChannelMenuItemView extends VegaDataBinder<Menu> {
	public QuickChannelMenuItemView(Menu data) {
		super(data);
	}

	@Override
	public void bindViewHolder(BinderViewHolder holder, int position) {
		final PhotoViewHolder viewHolder = (PhotoViewHolder)holder;
		viewHolder.txtName.setText(data.getTitle());
		// The item id is position + 1000 (position 2 gives 1002), and the focus links below depend
		// on it. Title ids start at 2000, so the two ranges stay apart while position is below
		// 1000.
		viewHolder.item.setId(data.getPosition() + 1000);
		viewHolder.txtName.setId(data.getPosition() + 2000);
		FontHelperShared.getDefault(viewHolder.item.getContext()).setRegularFont(viewHolder.txtName);
		viewHolder.item.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(final View view, final boolean hasFocus) {
				if(hasFocus){
					// The event carries the menu and this row's id, position + 1000.
					viewHolder.sendEvent(new DataEvent(DataEvent.Type.LOAD_LIST_CHANNEL, data, viewHolder.item.getId()));
					// Positions 0 to 3 turn center lock off, and any later position turns it on.
					if(data.getPosition() <= 3){
						viewHolder.sendEvent(new NotifyEvent(NotifyEvent.Type.QUICK_MENU_DISABLE_CENTER_LOCK));
					} else {
						viewHolder.sendEvent(new NotifyEvent(NotifyEvent.Type.QUICK_MENU_ENABLE_CENTER_LOCK));
					}
					// Turns the title recorded by the last row that lost focus back to white
					// before this row is highlighted.
					if(MemoryShared.getDefault().getCurrentMenuChannelFocus() != null){
						((TextView) MemoryShared.getDefault().getCurrentMenuChannelFocus()).setTextColor(view.getContext().getResources().getColor(R.color.white));
					}
					UiUtil.changeTextFocus(viewHolder.txtName, hasFocus, R.color.gray, R.color.white);
					// The same colour change runs again 150 ms later.
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							UiUtil.changeTextFocus(viewHolder.txtName, hasFocus, R.color.gray, R.color.white);
						}
					}, 150);
				} else {
					// Wait until focus has moved so the newly focused view can be inspected
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							// The cast to Activity is made only when the context really is one,
							// since getCurrentFocus needs it.
							if(view.getContext() != null && view.getContext() instanceof Activity) {
								View nextFocusView = ((Activity) view.getContext()).getCurrentFocus();
								if(nextFocusView != null){
									if(nextFocusView.getTag() != null && nextFocusView.getTag() instanceof String) {
										String tag = (String) nextFocusView.getTag();
										if(tag != null) {
											// When focus moved into the channel list, this title
											// keeps the selected_background colour and the
											// previously recorded title goes white.
											if(tag.equals("channel_quick_tag")){
												if(MemoryShared.getDefault().getCurrentMenuChannelFocus() != null){
													((TextView) MemoryShared.getDefault().getCurrentMenuChannelFocus()).setTextColor(view.getContext().getResources().getColor(R.color.white));
												}
												viewHolder.txtName.setTextColor(view.getContext().getResources().getColor(R.color.selected_background));
											}
											// When focus moved to the top menu, this title goes
											// white as well.
											if(tag.equals("top_menu_tag")){
												if(MemoryShared.getDefault().getCurrentMenuChannelFocus() != null){
													((TextView) MemoryShared.getDefault().getCurrentMenuChannelFocus()).setTextColor(view.getContext().getResources().getColor(R.color.white));
												}
												viewHolder.txtName.setTextColor(view.getContext().getResources().getColor(R.color.white));
											}
										}
									}
								}
								// Recorded whatever the tag, so the next row to gain focus can
								// reset it.
								MemoryShared.getDefault().setCurrentMenuChannelFocus(viewHolder.txtName);
							}
						}
					}, 100);
				}
			}
		});
		// The first row points up at itself and the last row (position size - 1) points down at
		// itself, so focus stops at both ends. With four rows, position 0 gets up id 1000 and
		// position 3 gets down id 1003.
		if (data.getPosition() == 0) {
			viewHolder.item.setNextFocusUpId(viewHolder.item.getId());
		} else {
			viewHolder.item.setNextFocusUpId(viewHolder.item.getId() - 1);
		}

		if (data.getPosition() == (data.getSize() - 1)) {
			viewHolder.item.setNextFocusDownId(viewHolder.item.getId());
		} else {
			viewHolder.item.setNextFocusDownId(viewHolder.item.getId() + 1);
		}
	}

	@Override
	public BinderViewHolder newHolder(View v) {
		return new QuickChannelMenuItemView.PhotoViewHolder(v);
	}

	@Override
	public int getLayoutResource() {
		return R.layout.item_top_channel_menu;
	}

	static class PhotoViewHolder extends VegaViewHolder {
		@Bind(R.id.item)
		View item;
		@Bind(R.id.tittle)
		TextView txtName;

		/**
		 * item is read right after super(view), so the fields must already be bound by then.
		 * bindViewHolder later replaces this bold font with the regular font.
		 */
		public PhotoViewHolder(View view) {
			super(view);
			FontHelperShared.getDefault(item.getContext()).setBoldFont(txtName);
		}
	}
}
