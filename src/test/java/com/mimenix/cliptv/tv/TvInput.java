package com.mimenix.cliptv.tv;

import android.hardware.input.InputManagerGlobal;
import android.os.Handler;
import android.os.Looper;
import android.view.InputEvent;
import android.view.KeyEvent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowInputManagerGlobal;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The TV's input for keys the app injects itself (Instrumentation.sendKeySync, as util.KeyEventUtil
 * does): each goes to the focused window of the front activity on the main thread, as the remote's
 * keys do, and the injecting thread waits until it is handled. Registered in robolectric.properties.
 */
@Implements(value = InputManagerGlobal.class, isInAndroidSdk = false)
public class TvInput extends ShadowInputManagerGlobal {

    @Implementation
    protected boolean injectInputEvent(InputEvent event, int mode) {
        Tv tv = Tv.current;
        if (!(event instanceof KeyEvent) || tv == null) {
            return false;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            tv.injected((KeyEvent) event);
            return true;
        }
        CountDownLatch handled = new CountDownLatch(1);
        new Handler(Looper.getMainLooper()).post(() -> {
            try {
                tv.injected((KeyEvent) event);
            } finally {
                handled.countDown();
            }
        });
        try {
            return handled.await(15, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return false;
        }
    }
}
