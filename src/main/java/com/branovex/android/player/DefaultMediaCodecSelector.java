/*
 * Looks up platform decoders through MediaCodecUtil for a mime type. getDecoderInfos returns the
 * full list and only logs when it is empty; getDecoderInfo narrows the list to the first decoder
 * reporting support for a given codecs string, falling back to the first listed decoder;
 * getPassthroughDecoderInfo returns the decrypt-only decoder.
 */
package com.branovex.android.player;

import android.util.Log;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.mediacodec.MediaCodecInfo;
import com.google.android.exoplayer2.mediacodec.MediaCodecSelector;
import com.google.android.exoplayer2.mediacodec.MediaCodecUtil;

import java.util.List;

/**
 * Default media codec selector.
 */
public class DefaultMediaCodecSelector implements MediaCodecSelector {

    /**
     * The renderers pick among these decoders by the format's codecs themselves.
     */
    @Override
    public List<MediaCodecInfo> getDecoderInfos(String mimeType, boolean requiresSecureDecoder, boolean requiresTunnelingDecoder) throws MediaCodecUtil.DecoderQueryException {
        // The list is returned unchanged, empty included; logging is the only effect of finding no
        // decoder.
        List<MediaCodecInfo> decoderInfos = MediaCodecUtil.getDecoderInfos(mimeType, requiresSecureDecoder, requiresTunnelingDecoder);
        if (decoderInfos.isEmpty()) {
            Log.w("MediaCodecSelector", "Not found codec for stream mimetype = " + mimeType + ", secure = " + requiresSecureDecoder);
        }
        return decoderInfos;
    }

    /**
     * Returns null only when no decoder exists for the mime type and security requirement;
     * tunneling decoders are never requested here.
     */
    public MediaCodecInfo getDecoderInfo(String mimeType, String stringCodecs, boolean requiresSecureDecoder) throws MediaCodecUtil.DecoderQueryException {
        MediaCodecInfo result = null;
        List<MediaCodecInfo> decoderInfos = MediaCodecUtil.getDecoderInfos(mimeType, requiresSecureDecoder, false);
        if (decoderInfos != null && !decoderInfos.isEmpty()) {

            if (stringCodecs != null) {
                // The loop stops at the first match, so list order decides among several
                // supporting decoders. A test Format is built per candidate from the mime type and
                // codecs.
                for (int i = 0; i < decoderInfos.size() && result == null; i++) {
                    if (decoderInfos.get(i).isCodecSupported(new Format.Builder().setSampleMimeType(mimeType).setCodecs(stringCodecs).build())) {
                        result = decoderInfos.get(i);
                    }
                }
            }

            // Also taken when stringCodecs is null, so with three decoders and no codecs string
            // the first of the three is returned.
            if (result == null) {
                //fallback
                result = decoderInfos.get(0);
                Log.w("MediaCodecSelector", "No codec found to support " + stringCodecs + ", fallback to default " + result.name);
            }
        }

        if (result == null) {
            Log.w("MediaCodecSelector", "Not found codec for stream mimetype = " + mimeType + ", codecs = " + stringCodecs + ", secure = " + requiresSecureDecoder);
        }
        return result;
    }

    public MediaCodecInfo getPassthroughDecoderInfo() throws MediaCodecUtil.DecoderQueryException {
        return MediaCodecUtil.getDecryptOnlyDecoderInfo();
    }

}
