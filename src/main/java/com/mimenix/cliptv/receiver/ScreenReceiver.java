/*
 * Relays screen on and off broadcasts as NotifyEvent posts on the default EventBus. The receiver
 * keeps no state and handles each broadcast on its own.
 */
package com.mimenix.cliptv.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.mimenix.cliptv.event.NotifyEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Turns the screen on/off broadcasts into ACTION_SCREEN_ON / ACTION_SCREEN_OFF events on the
 * default EventBus. Other actions are ignored.
 */
public class ScreenReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Returns early on a null intent or action, so the equals checks below never see null.
        if (intent == null || intent.getAction() == null) {
            return;
        }
        if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
            EventBus.getDefault().post(new NotifyEvent(NotifyEvent.Type.ACTION_SCREEN_OFF));
        } else if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
            EventBus.getDefault().post(new NotifyEvent(NotifyEvent.Type.ACTION_SCREEN_ON));
        }
    }
}
