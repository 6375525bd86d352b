/*
 * Hosts the program detail screen and keeps a full-screen background image in step with the
 * program being shown. On start it clears the shared sound and subtitle config. When a
 * ChangeBackGroundEvent of type UPDATE_PROGRAM_COVER arrives, it loads that program's cover into
 * the background. Each resume posts REFRESH_FILM_DETAIL so the detail content reloads, and destroy
 * resets the stored detail-menu focus id to 0.
 */
package com.mimenix.cliptv.vod.program.detail;

import android.os.Bundle;
import android.widget.ImageView;

import butterknife.Bind;

import com.squareup.picasso.Picasso;
import com.mimenix.cliptv.BaseLearnBackActivity;
import com.mimenix.cliptv.R;
import com.mimenix.cliptv.event.ChangeBackGroundEvent;
import com.mimenix.cliptv.event.NotifyEvent;
import com.mimenix.cliptv.model.Program;
import com.mimenix.cliptv.shared.MemoryShared;

public class ProgramDetailActivity extends BaseLearnBackActivity {

    @Bind(R.id.img_bg)
    ImageView imgBg;
    @Override
    protected void initView(Bundle savedInstanceState) {
        MemoryShared.getDefault().getSoundSubConFigObject().setSoundConfig(null);
        MemoryShared.getDefault().getSoundSubConFigObject().setSubConfig(null);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_program_detail;
    }

    private void updateBackground(String url){
        // Picasso tags the request with this activity so its loads can be grouped by it; the image
        // goes into imgBg, which the view binder must have set first.
        Picasso.with(this)
                .load(url)
                .tag(this)
                .into(imgBg);
    }

    @Override
    public void handleEvent(Object object) {
        super.handleEvent(object);
        if (object instanceof ChangeBackGroundEvent) {
            ChangeBackGroundEvent evt = (ChangeBackGroundEvent) object;
            if (evt != null && evt.getType() == ChangeBackGroundEvent.Type.UPDATE_PROGRAM_COVER) {
                // The payload is cast straight to Program, so this event type must carry a Program
                // or the cast throws.
                Program data = (Program) evt.getData();
                if (data != null) {
                    updateBackground(data.getCover());
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // ProgramDetailFragment handles this type by reloading its current program with no loading
        // indicator and no background change.
        sendEvent(new NotifyEvent(NotifyEvent.Type.REFRESH_FILM_DETAIL));
    }

    @Override
    protected boolean isDisableLongPress() {
        return true;
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        MemoryShared.getDefault().setCurrentDetailmMenuFocusId(0);
    }
}
