/*
 * Extends the stock video renderer to decide decoder reuse on format changes in two ways. A global
 * setting can force the codec's adaptive flag on or off, and the resolution-change discard reason
 * is then recomputed to match. On a fixed set of devices, and when a global switch allows it, the
 * H.264 SPS in each format's initialization data is parsed for max_num_ref_frames, and a rise
 * above the highest count seen for the current decoder forces a new decoder. That highest count is
 * shared state: it is seeded lazily in canReuseCodec, raised there, and cleared to -1 when a
 * decoder will be replaced through the stock path or the renderer is disabled.
 */
package com.branovex.android.player;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.util.Log;

import com.branovex.android.PlayerSDK;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.decoder.DecoderReuseEvaluation;
import com.google.android.exoplayer2.drm.DrmSessionManager;
import com.google.android.exoplayer2.mediacodec.MediaCodecInfo;
import com.google.android.exoplayer2.mediacodec.MediaCodecSelector;
import com.google.android.exoplayer2.util.NalUnitUtil;
import com.google.android.exoplayer2.util.ParsableNalUnitBitArray;
import com.google.android.exoplayer2.video.MediaCodecVideoRenderer;
import com.google.android.exoplayer2.video.VideoRendererEventListener;

/**
 * Internal video renderer that controls fast bitrate switching and resets the decoder
 * when the number of reference frames increases on affected devices.
 */
class ExtendedMediaCodecVideoTrackRenderer extends MediaCodecVideoRenderer {
    /**
     * -1 means unknown; otherwise the highest reference-frame count seen since the current
     * decoder was created.
     */
    private int maxReferenceFrames = -1;
    /**
     * Fixed at construction from the build's device and hardware strings; gates the
     * reference-frame check in canReuseCodec.
     */
    private boolean codecNeedsRefFrameWorkaround;

    public ExtendedMediaCodecVideoTrackRenderer(Context context, MediaCodecSelector mediaCodecSelector, long allowedJoiningTimeMs, DrmSessionManager drmSessionManager, boolean playClearSamplesWithoutKeys, Handler eventHandler, VideoRendererEventListener eventListener, int maxDroppedFrameCountToNotify) {
        // The DRM session manager goes to the media source, which hands the sessions to this
        // renderer with the formats.
        super(context, mediaCodecSelector, allowedJoiningTimeMs, eventHandler, eventListener, maxDroppedFrameCountToNotify);

        this.codecNeedsRefFrameWorkaround = codecNeedsRefFrameWorkaround();
    }

    /**
     * True when Build.DEVICE equals either of two device codes or Build.HARDWARE lowercased is one
     * of two hardware names; the device codes are compared without case.
     */
    private static boolean codecNeedsRefFrameWorkaround() {
        final boolean huawei_p7 = Build.DEVICE.equalsIgnoreCase("hwp7");
        final boolean huawei_p8Lite = Build.DEVICE.equalsIgnoreCase("hwALE-H");
        final boolean qualcommHardware = (Build.HARDWARE.toLowerCase().equals("qcom") || Build.HARDWARE.toLowerCase().equals("qualcomm"));

        return huawei_p7 || huawei_p8Lite || qualcommHardware;
    }

    @Override
    protected DecoderReuseEvaluation canReuseCodec(MediaCodecInfo codecInfo, Format oldFormat, Format newFormat) {
        // Starts from the codec's own flag; a setting of 1 forces true and 2 forces false, any
        // other value leaves it, and only a mismatch with codecInfo.adaptive later changes the
        // evaluation.
        boolean codecIsAdaptive = codecInfo.adaptive;
        // Override the behavior to be able to support fast adaptive bitrate switching.
        switch (PlayerSDK.FAST_BITRATE_SWITCHING) {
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
            // Seeded from the old format once per decoder; stays -1 when that format carries no SPS.
            if (maxReferenceFrames < 0) {
                maxReferenceFrames = getMaxReferenceFrames(oldFormat);
            }
            // Example: the old SPS gives 2 and the new one 4, so the decoder is dropped and 4 is
            // kept; a later switch to 3 reuses it. When the seed is -1 because the old format had
            // no SPS, any new count of 0 or more triggers a reset.
            if (newFormat != null && oldFormat != null) {
                int newMaxReferenceFrames = getMaxReferenceFrames(newFormat);
                if (newMaxReferenceFrames >= 0) {

                    final boolean reset = newMaxReferenceFrames > maxReferenceFrames;

                    // Remember maximum reference frames number
                    maxReferenceFrames = Math.max(maxReferenceFrames, newMaxReferenceFrames);

                    if (reset) {
                        Log.i("VideoTrackRenderer", "Number of reference frames increased to " + maxReferenceFrames + ". Resetting decoder!");
                        // The count is not cleared on this path; it keeps the new format's count,
                        // which the replacement decoder starts from.
                        return new DecoderReuseEvaluation(codecInfo.name, oldFormat, newFormat,
                                DecoderReuseEvaluation.REUSE_RESULT_NO, DecoderReuseEvaluation.DISCARD_REASON_WORKAROUND);
                    }

                }
            }

        }

        // The stock check runs only when the reference-frame rule did not already refuse reuse.
        final DecoderReuseEvaluation evaluation = super.canReuseCodec(codecInfo, oldFormat, newFormat);
        // Without a forced override the stock result stands; a refusal still clears the count so
        // the next decoder reseeds it.
        if (codecIsAdaptive == codecInfo.adaptive) {
            if (evaluation.result == DecoderReuseEvaluation.REUSE_RESULT_NO) {
                maxReferenceFrames = -1;
            }
            return evaluation;
        }
        // The adaptive flag was forced, so a resolution change alone decides the other way.
        int discardReasons = evaluation.discardReasons;
        // Forced adaptive drops the resolution reason; forced non-adaptive adds it when width or
        // height differ. Other discard reasons from the stock check stay.
        if (codecIsAdaptive) {
            discardReasons &= ~DecoderReuseEvaluation.DISCARD_REASON_VIDEO_RESOLUTION_CHANGED;
        } else if (oldFormat.width != newFormat.width || oldFormat.height != newFormat.height) {
            discardReasons |= DecoderReuseEvaluation.DISCARD_REASON_VIDEO_RESOLUTION_CHANGED;
        }
        // Any remaining reason refuses reuse; otherwise a stock yes is kept, and a stock no whose
        // reasons are now cleared becomes reuse with or without reconfiguration depending on
        // whether the initialization data matches. Example: a non-adaptive codec forced adaptive,
        // going from 1280x720 to 1920x1080 with only the resolution reason set, ends with zero
        // reasons and is reused.
        final int result = discardReasons != 0 ? DecoderReuseEvaluation.REUSE_RESULT_NO
                : evaluation.result != DecoderReuseEvaluation.REUSE_RESULT_NO ? evaluation.result
                : oldFormat.initializationDataEquals(newFormat) ? DecoderReuseEvaluation.REUSE_RESULT_YES_WITHOUT_RECONFIGURATION
                : DecoderReuseEvaluation.REUSE_RESULT_YES_WITH_RECONFIGURATION;
        if (result == DecoderReuseEvaluation.REUSE_RESULT_NO) {
            maxReferenceFrames = -1;
        }
        return new DecoderReuseEvaluation(codecInfo.name, oldFormat, newFormat, result, discardReasons);
    }

    @Override
    protected void onDisabled() {
        // Clearing lets the next enabled decoder seed its count from its first format.
        maxReferenceFrames = -1;
        super.onDisabled();
    }

    /**
     * Returns max_num_ref_frames from the first SPS (NAL type 7) found across the initialization
     * buffers in list order, or -1 for a null format, no buffers or no SPS.
     */
    private int getMaxReferenceFrames(Format format) {
        // Initialization data for AVC should contain SPS data
        if (format != null && format.initializationData != null && format.initializationData.size() != 0) {
            for (byte[] data : format.initializationData) {

                // Unmask NAL Units
                int nalUnitIndex;
                int offset = 0;
                final int end = data.length;

                // A fresh prefix-tracking array per buffer, so a partial start code never carries
                // over between buffers.
                boolean[] foundNalUnit = new boolean[3];
                while ((nalUnitIndex = NalUnitUtil.findNalUnit(data, offset, end, foundNalUnit)) != end) {
                    // Skipping the three-byte start code keeps the next search from returning the
                    // same index; the SPS is parsed from its header byte onward to the buffer end.
                    offset = nalUnitIndex + 3;
                    if (NalUnitUtil.getNalUnitType(data, nalUnitIndex) == 7) {
                        // We parse the SPS data
                        return parseMaxNumRefFrames(data, nalUnitIndex + 3, end);
                    }
                }

            }
        }
        return -1;
    }

    /**
     * Reads max_num_ref_frames from the SPS NAL unit that starts (with its header byte) at
     * nalOffset, following the SPS syntax of ISO/IEC 14496-10 7.3.2.1.1.
     */
    private static int parseMaxNumRefFrames(byte[] data, int nalOffset, int nalLimit) {
        // The bit array steps over emulation-prevention bytes, so reads follow the unescaped
        // syntax.
        ParsableNalUnitBitArray bits = new ParsableNalUnitBitArray(data, nalOffset, nalLimit);
        bits.skipBits(8); // NAL unit header
        int profileIdc = bits.readBits(8);
        bits.skipBits(16); // constraint flags, reserved bits, level_idc
        bits.readUnsignedExpGolombCodedInt(); // seq_parameter_set_id
        // Only these profile_idc values carry the chroma, bit-depth and scaling-matrix fields,
        // which must be read through to reach the later fields.
        if (profileIdc == 100 || profileIdc == 110 || profileIdc == 122 || profileIdc == 244
                || profileIdc == 44 || profileIdc == 83 || profileIdc == 86 || profileIdc == 118
                || profileIdc == 128 || profileIdc == 138 || profileIdc == 139 || profileIdc == 134) {
            int chromaFormatIdc = bits.readUnsignedExpGolombCodedInt();
            if (chromaFormatIdc == 3) {
                bits.skipBit(); // separate_colour_plane_flag
            }
            bits.readUnsignedExpGolombCodedInt(); // bit_depth_luma_minus8
            bits.readUnsignedExpGolombCodedInt(); // bit_depth_chroma_minus8
            bits.skipBit(); // qpprime_y_zero_transform_bypass_flag
            if (bits.readBit()) { // seq_scaling_matrix_present_flag
                // Six 4x4 lists of 16 entries come first, then two 8x8 lists of 64, or six of them
                // with 4:4:4 chroma, giving 12 in total.
                int limit = chromaFormatIdc != 3 ? 8 : 12;
                for (int i = 0; i < limit; i++) {
                    if (bits.readBit()) { // seq_scaling_list_present_flag[i]
                        int size = i < 6 ? 16 : 64;
                        int lastScale = 8;
                        int nextScale = 8;
                        for (int j = 0; j < size; j++) {
                            // Deltas are read only until a scale turns 0; for example lastScale 8
                            // and delta -8 give 0, and the rest of the list repeats 8 without
                            // reading more bits.
                            if (nextScale != 0) {
                                nextScale = (lastScale + bits.readSignedExpGolombCodedInt() + 256) % 256;
                            }
                            lastScale = nextScale == 0 ? lastScale : nextScale;
                        }
                    }
                }
            }
        }
        bits.readUnsignedExpGolombCodedInt(); // log2_max_frame_num_minus4
        int picOrderCntType = bits.readUnsignedExpGolombCodedInt();
        // Type 2 has no extra fields here; type 1 carries a counted list of signed offsets that
        // must all be consumed before max_num_ref_frames.
        if (picOrderCntType == 0) {
            bits.readUnsignedExpGolombCodedInt(); // log2_max_pic_order_cnt_lsb_minus4
        } else if (picOrderCntType == 1) {
            bits.skipBit(); // delta_pic_order_always_zero_flag
            bits.readSignedExpGolombCodedInt(); // offset_for_non_ref_pic
            bits.readSignedExpGolombCodedInt(); // offset_for_top_to_bottom_field
            int numRefFramesInPicOrderCntCycle = bits.readUnsignedExpGolombCodedInt();
            for (int i = 0; i < numRefFramesInPicOrderCntCycle; i++) {
                bits.readSignedExpGolombCodedInt(); // offset_for_ref_frame[i]
            }
        }
        return bits.readUnsignedExpGolombCodedInt(); // max_num_ref_frames
    }
}
