/*
 * Binds a Season to a text-only row and sets its title colour as focus moves between season rows
 * and nearby views. When the row gains focus, it records the row's view id in the Season,
 * announces it with a SEASON_FOCUS_CHANGE FocusEvent on EventBus, and turns the previously
 * remembered title white. When the row loses focus, it waits briefly, reads the tag of the view
 * that now holds focus, colours this title to match, and stores the title in MemoryShared as the
 * current focus view. That MemoryShared slot is shared across rows and holds the last title that
 * lost focus, so the next row to gain focus can reset it.
 */
package com.mimenix.cliptv.viewmodel;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.mimenix.cliptv.R;
import com.mimenix.cliptv.event.FocusEvent;
import com.mimenix.cliptv.model.Season;
import com.mimenix.cliptv.shared.MemoryShared;
import com.mimenix.cliptv.util.UiUtil;
import com.vn.mimenix.adapter.multipleviewtype.BinderViewHolder;
import com.vn.mimenix.adapter.multipleviewtype.VegaDataBinder;
import com.vn.mimenix.base.holder.VegaViewHolder;

import org.greenrobot.eventbus.EventBus;

public class ProgramSeasonTextItemView extends VegaDataBinder<Season> {

    public ProgramSeasonTextItemView(Season data) {
        super(data);
    }

    @Override
    public void bindViewHolder(BinderViewHolder holder, int position) {
        final PhotoViewHolder photoViewHolder = (PhotoViewHolder) holder;

        photoViewHolder.title.setText(data.getTitle());
        // A new id is generated on every bind, one that does not clash with resource ids. The
        // focus listener copies it into the Season so that receivers of the event can identify the
        // row.
        photoViewHolder.item.setId(View.generateViewId());
        // hasFocus is also read inside the posted runnables. As a lambda parameter it is
        // effectively final, so they see the value from this callback.
        photoViewHolder.item.setOnFocusChangeListener((v, hasFocus) -> {
            photoViewHolder.title.setSelected(hasFocus);
            if(hasFocus){
                data.setViewId(v.getId());
                EventBus.getDefault().post(new FocusEvent<>(FocusEvent.Type.SEASON_FOCUS_CHANGE,data));
            }
            if (hasFocus) {
                // The remembered view is the title of the row that last lost focus. Turning it
                // white removes the tint it may have been given below.
                if (MemoryShared.getDefault().getCurrentFocusView() != null) {
                    if (MemoryShared.getDefault().getCurrentFocusView() instanceof TextView) {
                        ((TextView) MemoryShared.getDefault().getCurrentFocusView()).setTextColor(v.getContext().getResources().getColor(R.color.white));
                    }
                }
                UiUtil.changeTextFocus(photoViewHolder.title, hasFocus, R.color.gray, R.color.white);
                // Handler() uses the current thread's looper, which here is the thread running the
                // focus callback. The same colour change runs again after 150 ms, so it is also
                // applied after anything queued in between.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        UiUtil.changeTextFocus(photoViewHolder.title, hasFocus, R.color.gray, R.color.white);
                    }
                }, 150);
            } else {
                // after focus has moved, recolor the title depending on the newly focused view
                Handler handler = new Handler();
                // The delay lets the focus move finish before getCurrentFocus is read.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (v.getContext() != null) {
                            if (v.getContext() instanceof Activity) {
                                View nextFocusView = ((Activity) v.getContext()).getCurrentFocus();
                                if (nextFocusView != null && nextFocusView.getTag() != null && nextFocusView.getTag() instanceof String) {
                                    String nextFocusTag = (String) nextFocusView.getTag();
                                    if (nextFocusTag != null) {
                                        // When focus moves into the film list, this title keeps
                                        // the selected_background colour, marking the season that
                                        // focus came from.
                                        if (nextFocusTag.equals("txt_film_in_season")) {
                                            if (MemoryShared.getDefault().getCurrentFocusView() != null) {
                                                ((TextView) MemoryShared.getDefault().getCurrentFocusView()).setTextColor(v.getContext().getResources().getColor(R.color.white));
                                            }
                                            photoViewHolder.title.setTextColor(v.getContext().getResources().getColor(R.color.selected_background));
                                        }
                                        // When focus moves to the season tag view, this title goes
                                        // back to white.
                                        if (nextFocusTag.equals("txt_season_tag")) {
                                            if (MemoryShared.getDefault().getCurrentFocusView() != null) {
                                                ((TextView) MemoryShared.getDefault().getCurrentFocusView()).setTextColor(v.getContext().getResources().getColor(R.color.white));
                                            }
                                            photoViewHolder.title.setTextColor(v.getContext().getResources().getColor(R.color.white));
                                        }
                                    }
                                }
                                // The title is stored whatever the new focus's tag, as long as the
                                // context is an Activity. A later focus gain on any row reads this
                                // slot.
                                MemoryShared.getDefault().setCurrentFocusView(photoViewHolder.title);
                            }
                        }

                    }
                }, 100);

            }
        });

    }

    @Override
    public BinderViewHolder newHolder(View itemView) {
        return new PhotoViewHolder(itemView);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.item_film_series_season_text;
    }

    static class PhotoViewHolder extends VegaViewHolder {
        @Bind(R.id.tittle)
        TextView title;
        @Bind(R.id.item)
        View item;

        public PhotoViewHolder(View view) {
            super(view);
        }
    }
}
