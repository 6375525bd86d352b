package com.branovex.android.player;

import android.content.Context;

import com.google.android.exoplayer2.audio.AudioCapabilities;

/**
 * Process-wide holder of the device's audio capabilities. The first call with a context fixes the
 * context. Calls without a context return the shared instance, whose capabilities are null as long
 * as no context was ever given.
 */
public final class AudioCapabilitiesManager {

    private static AudioCapabilitiesManager instance;

    private final Context context;
    private AudioCapabilities audioCapabilities;

    private AudioCapabilitiesManager(Context context) {
        this.context = context;
    }

    public static synchronized AudioCapabilitiesManager getInstance(Context context) {
        if (instance == null || (instance.context == null && context != null)) {
            instance = new AudioCapabilitiesManager(context == null ? null : context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Read from the system once, on the first call with a context.
     */
    public synchronized AudioCapabilities getAudioCapabilities() {
        if (audioCapabilities == null && context != null) {
            audioCapabilities = AudioCapabilities.getCapabilities(context);
        }
        return audioCapabilities;
    }
}
