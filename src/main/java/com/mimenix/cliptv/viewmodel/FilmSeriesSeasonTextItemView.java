/*
 * Binds a season name in a text list and keeps row colors in step with focus. Each bind gives the
 * row a fresh generated id; gaining focus stores that id in the Season, posts SEASON_FOCUS_CHANGE,
 * resets the TextView remembered in MemoryShared to white and recolors this title now and again
 * 150 ms later. Losing focus waits 100 ms, reads the activity's newly focused view, colors this
 * title by that view's String tag, then remembers this title in MemoryShared, the state all rows
 * share.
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

public class FilmSeriesSeasonTextItemView extends VegaDataBinder<Season> {

    public FilmSeriesSeasonTextItemView(Season data) {
        super(data);
    }

    @Override
    public void bindViewHolder(final BinderViewHolder holder, int position) {
        final PhotoViewHolder photoHolder = (PhotoViewHolder) holder;
        photoHolder.title.setText(data.getTitle());
        // generateViewId returns an id that does not clash with layout ids, and a new one on each
        // bind; it replaces the layout's item id on this row.
        photoHolder.item.setId(View.generateViewId());
        photoHolder.item.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(final View view, final boolean hasFocus) {
                photoHolder.title.setSelected(hasFocus);
                if (hasFocus) {
                    // view is the item row, so this records the id generated at bind time in the
                    // Season carried by the event.
                    data.setViewId(view.getId());
                    EventBus.getDefault().post(new FocusEvent<Season>(FocusEvent.Type.SEASON_FOCUS_CHANGE, data));
                }
                if (hasFocus) {
                    // The remembered view is set to a season title by the focus-loss handler below
                    // and is cast to TextView; this clears the color that title was left with.
                    if (MemoryShared.getDefault().getCurrentFocusView() != null) {
                        ((TextView) MemoryShared.getDefault().getCurrentFocusView()).setTextColor(view.getContext().getResources().getColor(R.color.white));
                    }
                    UiUtil.changeTextFocus(photoHolder.title, hasFocus, R.color.gray, R.color.white);
                    // The 150 ms repeat runs after the 100 ms focus-loss handler of the row that
                    // just lost focus, so this row's focus color is applied last.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            UiUtil.changeTextFocus(photoHolder.title, hasFocus, R.color.gray, R.color.white);
                        }
                    }, 150);
                } else {
                    // Wait until focus has moved, then color the title according to the newly focused view
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Only an Activity can report its current focus; for any other context
                            // nothing is recolored and MemoryShared keeps its previous view.
                            if (view.getContext() != null && view.getContext() instanceof Activity) {
                                View nextFocusView = ((Activity) view.getContext()).getCurrentFocus();
                                // Only a String tag picks a color: txt_film_in_season leaves this
                                // title in selected_background and txt_season_tag sets it white,
                                // each after turning the remembered view white; any other tag or
                                // no focused view leaves colors unchanged.
                                if (nextFocusView != null && nextFocusView.getTag() != null && nextFocusView.getTag() instanceof String) {
                                    String key = (String) nextFocusView.getTag();
                                    if (key != null) {
                                        if (key.equals("txt_film_in_season")) {
                                            if (MemoryShared.getDefault().getCurrentFocusView() != null) {
                                                ((TextView) MemoryShared.getDefault().getCurrentFocusView()).setTextColor(view.getContext().getResources().getColor(R.color.white));
                                            }
                                            photoHolder.title.setTextColor(view.getContext().getResources().getColor(R.color.selected_background));
                                        }
                                        if (key.equals("txt_season_tag")) {
                                            if (MemoryShared.getDefault().getCurrentFocusView() != null) {
                                                ((TextView) MemoryShared.getDefault().getCurrentFocusView()).setTextColor(view.getContext().getResources().getColor(R.color.white));
                                            }
                                            photoHolder.title.setTextColor(view.getContext().getResources().getColor(R.color.white));
                                        }
                                    }
                                }
                                // Whatever the tag, this title becomes the remembered view, so the
                                // next row to gain focus resets it to white.
                                MemoryShared.getDefault().setCurrentFocusView(photoHolder.title);
                            }
                        }
                    }, 100);
                }
            }
        });

    }

    @Override
    public BinderViewHolder newHolder(View view) {
        return new PhotoViewHolder(view);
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

        public PhotoViewHolder(View v) {
            super(v);
        }
    }
}
