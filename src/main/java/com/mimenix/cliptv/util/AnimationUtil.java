package com.mimenix.cliptv.util;

import android.view.View;

/**
 * Focus animations for cards and buttons. scaleUp/scaleUpX grow a focused view, scaleDown brings
 * it back to its normal size, fadeIn shows a view from transparent.
 */
public class AnimationUtil {
    private static final long SCALE_DURATION = 150;
    private static final float SCALE_UP = 1.1f;
    // Thumbnail previews are small, so they grow further when focused.
    private static final float SCALE_UP_X = 1.2f;

    public static void scaleUp(View view) {
        scale(view, SCALE_UP);
    }

    public static void scaleUpX(View view) {
        scale(view, SCALE_UP_X);
    }

    public static void scaleDown(View view) {
        scale(view, 1f);
    }

    /**
     * Starts from alpha 0 and reaches 1 after durationMs milliseconds.
     */
    public static void fadeIn(View view, long durationMs) {
        if (view == null) {
            return;
        }
        view.animate().cancel();
        view.setAlpha(0f);
        view.animate().alpha(1f).setDuration(durationMs).start();
    }

    private static void scale(View view, float value) {
        if (view == null) {
            return;
        }
        view.animate().scaleX(value).scaleY(value).setDuration(SCALE_DURATION).start();
    }
}
