/*
 * Hosts the film player screen and listens for screen-on and screen-off broadcasts through a
 * ScreenReceiver, which initView registers and onDestroy unregisters. On destroy the activity also
 * resets the shared recommendation source to RAND and the stored player-control focus id to 0.
 * finish posts REFRESH_HOME before the activity closes. onBackPressed is empty, so the back key
 * does not close the activity by itself.
 */
package com.mimenix.cliptv.vod.player;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.mimenix.cliptv.BaseLearnBackActivity;
import com.mimenix.cliptv.R;
import com.mimenix.cliptv.event.NotifyEvent;
import com.mimenix.cliptv.model.DataLog;
import com.mimenix.cliptv.receiver.ScreenReceiver;
import com.mimenix.cliptv.shared.MemoryShared;

public class FilmPlayerActivity extends BaseLearnBackActivity {

    private BroadcastReceiver mReceiver;

    @Override
    protected void initView(Bundle savedInstanceState) {
        final IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        mReceiver = new ScreenReceiver();
        registerReceiver(mReceiver, filter);
    }

    @Override
    public void onDestroy() {
        MemoryShared.getDefault().setSourceRec(DataLog.SourceRec.RAND);
        MemoryShared.getDefault().setCurrentPlayerControlFocusId(0);
        // The null check skips unregistering when initView has not registered a receiver.
        if (mReceiver != null)
            unregisterReceiver(mReceiver);
        super.onDestroy();

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_film_player;
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    public void finish() {
        sendEvent(new NotifyEvent(NotifyEvent.Type.REFRESH_HOME));
        super.finish();
    }
}
