package com.branovex.android.player;

import android.content.Context;
import android.media.MediaCodec;
import android.os.Build;
import android.os.Handler;
import android.util.Log;

import com.branovex.android.PlayerSDK;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.drm.DrmSessionManager;
import com.google.android.exoplayer2.mediacodec.MediaCodecSelector;
import com.google.android.exoplayer2.util.NalUnitUtil;
import com.google.android.exoplayer2.video.MediaCodecVideoRenderer;
import com.google.android.exoplayer2.video.VideoRendererEventListener;

/**
 * Internal video renderer that controls fast bitrate switching and resets the decoder
 * when the number of reference frames increases on affected devices.
 */
class ExtendedMediaCodecVideoTrackRenderer extends MediaCodecVideoRenderer {
    /**
     * -1 means unknown; otherwise the highest reference-frame count seen so far, never lowered.
     */
    private int maxReferenceFrames = -1;
    private boolean codecNeedsRefFrameWorkaround;

    public ExtendedMediaCodecVideoTrackRenderer(Context context, MediaCodecSelector mediaCodecSelector, long allowedJoiningTimeMs, DrmSessionManager drmSessionManager, boolean playClearSamplesWithoutKeys, Handler eventHandler, VideoRendererEventListener eventListener, int maxDroppedFrameCountToNotify) {
        super(context, mediaCodecSelector, allowedJoiningTimeMs, drmSessionManager, playClearSamplesWithoutKeys, eventHandler, eventListener, maxDroppedFrameCountToNotify);

        // Device checks run once per renderer because build properties do not change at runtime.
        this.codecNeedsRefFrameWorkaround = codecNeedsRefFrameWorkaround();
    }

    /**
     * Matches the listed device names or either hardware string, ignoring case.
     */
    private static boolean codecNeedsRefFrameWorkaround() {
        final boolean huawei_p7 = Build.DEVICE.equalsIgnoreCase("hwp7");
        final boolean huawei_p8Lite = Build.DEVICE.equalsIgnoreCase("hwALE-H");
        final boolean qualcommHardware = (Build.HARDWARE.toLowerCase().equals("qcom") || Build.HARDWARE.toLowerCase().equals("qualcomm"));

        return huawei_p7 || huawei_p8Lite || qualcommHardware;
    }

    @Override
    protected boolean canReconfigureCodec(MediaCodec codec, boolean codecIsAdaptive, Format oldFormat, Format newFormat) {
        // Override the behavior to be able to support fast adaptive bitrate switching.
        switch (PlayerSDK.FAST_BITRATE_SWITCHING) {
            // Setting 1 forces adaptive reconfiguration on and 2 forces it off; any other value
            // keeps the codec's own flag.
            case 1:
                Log.i("VideoTrackRenderer", "Force enabled fast bitrate switching");
                codecIsAdaptive = true;
                break;
            case 2:
                Log.i("VideoTrackRenderer", "Force disabled fast bitrate switching");
                codecIsAdaptive = false;
                break;
        }
        if (PlayerSDK.ENABLE_MAX_REF_FRAME_WORKAROUND && codecNeedsRefFrameWorkaround) {
            // Seeded from the old format only once; stays -1 when that format carries no SPS.
            if (maxReferenceFrames < 0) {
                maxReferenceFrames = getMaxReferenceFrames(oldFormat);
            }
            if (newFormat != null && oldFormat != null) {
                int newMaxReferenceFrames = getMaxReferenceFrames(newFormat);
                // Formats without a parsable SPS never trigger a reset.
                if (newMaxReferenceFrames >= 0) {

                    // E.g. stored 2, new 4: reset and store 4; a later switch back to 2 keeps 4
                    // and does not reset. From -1, any SPS triggers a reset.
                    final boolean reset = newMaxReferenceFrames > maxReferenceFrames;

                    // Remember maximum reference frames number
                    maxReferenceFrames = Math.max(maxReferenceFrames, newMaxReferenceFrames);

                    if (reset) {
                        Log.i("VideoTrackRenderer", "Number of reference frames increased to " + maxReferenceFrames + ". Resetting decoder!");
                        // Returning false makes the decoder be released and created again instead
                        // of reconfigured.
                        return false;
                    }

                }
            }

        }

        return super.canReconfigureCodec(codec, codecIsAdaptive, oldFormat, newFormat);
    }

    /**
     * Returns the reference-frame count of the first SPS found in the initialization data, or -1
     * when the format, its data or an SPS is absent.
     */
    private int getMaxReferenceFrames(Format format) {
        // Initialization data for AVC should contain SPS data
        if (format != null && format.initializationData != null && format.initializationData.size() != 0) {
            for (byte[] data : format.initializationData) {

                // Unmask NAL Units
                int nalUnitIndex;
                int offset = 0;
                final int end = data.length;

                // Prefix flags that findNalUnit needs; a fresh array is used for each data entry.
                boolean[] foundNalUnit = new boolean[3];
                while ((nalUnitIndex = NalUnitUtil.findNalUnit(data, offset, end, foundNalUnit)) != end) {
                    // Skip the three-byte start code so the next search moves past this unit.
                    offset = nalUnitIndex + 3;
                    if (NalUnitUtil.getNalUnitType(data, nalUnitIndex) == 7) {
                        // We parse the SPS data
                        NalUnitUtil.SpsData spsData = NalUnitUtil.parseSpsNalUnit(data, nalUnitIndex + 3, end);
                        return spsData.maxNumRefFrames;
                    }
                }

            }
        }
        return -1;
    }

}
