/*
 * Hosts the season selector screen and shows a program's cover as its background. initView sets
 * nothing up. The background changes only when handleEvent receives an UPDATE_PROGRAM_COVER
 * ChangeBackGroundEvent carrying a non-null Program, and updateBackground then loads that
 * program's cover URL into imgBg with Picasso.
 */
package com.mimenix.cliptv.vod.program.detail.season;

import android.os.Bundle;
import android.widget.ImageView;

import butterknife.Bind;

import com.squareup.picasso.Picasso;
import com.mimenix.cliptv.BaseLearnBackActivity;
import com.mimenix.cliptv.R;
import com.mimenix.cliptv.event.ChangeBackGroundEvent;
import com.mimenix.cliptv.model.Program;

public class ProgramSeasonSelectorActivity extends BaseLearnBackActivity {

    @Bind(R.id.img_bg)
    ImageView imgBg;

    @Override
    protected void initView(Bundle savedInstanceState) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_program_season_selector;
    }

    @Override
    protected boolean isDisableLongPress() {
        return true;
    }

    private void updateBackground(String url) {
        // Tagging with the activity groups this load with the screen's other Picasso requests, so
        // they can be paused or cancelled together.
        Picasso.with(this).load(url).tag(this).into(imgBg);
    }

    @Override
    public void handleEvent(Object event) {
        super.handleEvent(event);
        if (event instanceof ChangeBackGroundEvent) {
            ChangeBackGroundEvent evt = (ChangeBackGroundEvent) event;
            if (evt.getType() == ChangeBackGroundEvent.Type.UPDATE_PROGRAM_COVER) {
                Program film = (Program) evt.getData();
                if (film != null) {
                    updateBackground(film.getCover());
                }
            }
        }
    }
}
