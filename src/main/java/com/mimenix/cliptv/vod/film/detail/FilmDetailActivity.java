/*
 * Shows a film detail screen whose background follows events. Each resume sends a
 * REFRESH_FILM_DETAIL notification, and an UPDATE_FILM_COVER ChangeBackGroundEvent carrying a Film
 * loads that film's cover into imgBg through Picasso. View setup clears the shared sound and
 * subtitle configs, and destroy resets the shared detail-menu focus id to 0.
 */
package com.mimenix.cliptv.vod.film.detail;

import android.os.Bundle;
import android.widget.ImageView;

import butterknife.Bind;

import com.squareup.picasso.Picasso;
import com.mimenix.cliptv.BaseLearnBackActivity;
import com.mimenix.cliptv.R;
import com.mimenix.cliptv.event.ChangeBackGroundEvent;
import com.mimenix.cliptv.event.NotifyEvent;
import com.mimenix.cliptv.model.Film;
import com.mimenix.cliptv.shared.MemoryShared;

public class FilmDetailActivity extends BaseLearnBackActivity {
    @Bind(R.id.img_bg) ImageView imgBg;

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Setting both configs to null on every view init drops any earlier choice held in the
        // shared singleton.
        MemoryShared.getDefault().getSoundSubConFigObject().setSoundConfig(null);
        MemoryShared.getDefault().getSoundSubConFigObject().setSubConfig(null);
    }

    private void updateBackground(String url) {
        // Tagged with this activity, so these loads can be paused or cancelled as a group.
        Picasso.with(this)
                .load(url)
                .tag(this)
                .into(imgBg);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_film_detail;
    }

    @Override
    public void handleEvent(Object event) {
        // Base handling runs first, for every event type.
        super.handleEvent(event);
        if (event instanceof ChangeBackGroundEvent) {
            ChangeBackGroundEvent changeEvent = (ChangeBackGroundEvent) event;
            if (changeEvent.getType() == ChangeBackGroundEvent.Type.UPDATE_FILM_COVER) {
                // Unchecked cast: data that is not a Film throws ClassCastException.
                Film film = (Film) changeEvent.getData();
                if (film != null) {
                    updateBackground(film.getCover());
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        sendEvent(new NotifyEvent(NotifyEvent.Type.REFRESH_FILM_DETAIL));
    }

    @Override
    protected boolean isDisableLongPress() {
        return true;
    }

    @Override
    protected void onDestroy() {
        MemoryShared.getDefault().setCurrentDetailmMenuFocusId(0);
        super.onDestroy();
    }
}
