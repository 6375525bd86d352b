/*
 * Supplies ExoPlayer DRM session managers for PlayReady-protected audio and video tracks.
 * isTypeSupported decides per track type whether this builder applies, and createSessionManager
 * then builds a PlayReady session manager, turning an unsupported-DRM failure into a player
 * exception.
 */
package com.branovex.android.player;

import android.os.Build;

import com.branovex.android.drm.Drm;
import com.branovex.android.drm.DrmConfiguration;
import com.branovex.android.drm.DrmUtils;
import com.branovex.android.player.exceptions.BranovexPlayerException;
import com.google.android.exoplayer2.drm.DrmSessionManager;
import com.google.android.exoplayer2.drm.UnsupportedDrmException;

/**
 * Builds track renderers for PlayReady DRM protected streams.
 */
class PlayreadyTrackRendererBuilder extends MediaCodecTrackRendererBuilder {

    @Override
    public boolean isTypeSupported(TrackRendererPlugin.Type type, DrmConfiguration drmConfiguration) {
        // Subtitle tracks, devices without PlayReady support and a null configuration all give
        // false here.
        boolean supported = (type == TrackRendererPlugin.Type.Audio || type == TrackRendererPlugin.Type.Video) &&
                DrmUtils.isDrmSupported(Drm.Playready) &&
                drmConfiguration != null;

        if (supported) {
            if (type == TrackRendererPlugin.Type.Audio) {
                // Audio checks audioDrm while video checks drm, so with drm set to Playready and
                // audioDrm to another scheme, video is supported and audio is not.
                return drmConfiguration.audioDrm == Drm.Playready;
            }
            return drmConfiguration.drm == Drm.Playready;
        }
        return false;
    }

    @Override
    public boolean isDefault() {
        return true;
    }

    @Override
    protected DrmSessionManager createSessionManager(PlayerController controller, DrmConfiguration drmConfiguration, TrackRendererPlugin.Type type)
            throws BranovexPlayerException {

        // The API level check comes first, at the same level 18 as the class's TargetApi
        // annotation.
        checkApiLevel(Build.VERSION_CODES.JELLY_BEAN_MR2);

        try {
            return BranovexDrmSessionManager.newPlayreadyInstance(controller, drmConfiguration, type);
        } catch (UnsupportedDrmException e) {
            // An UnsupportedDrmException becomes a SEVERITY_ERROR, TYPE_UNSUPPORTED_DRM player
            // exception, keeping the cause.
            throw new BranovexPlayerException(
                    BranovexPlayerException.SEVERITY_ERROR,
                    BranovexPlayerException.TYPE_UNSUPPORTED_DRM,
                    null,
                    e);
        }
    }

}
