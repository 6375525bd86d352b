/*
 * Translates codec identifiers into readable names and into ExoPlayer audio settings. Static
 * blocks fill the lookup maps once, when the class loads. getCodecName reads CODEC_NAMES, while a
 * caller can take an audio codec through DASH_CODEC_TO_EXOPLAYER_MIMETYPE to a MIME type and then
 * through getEncodingForMimeType to a pass-through encoding. For example "ec-3" gives "audio/eac3"
 * and then C.ENCODING_E_AC3, while "mp4a.40.2" gives "audio/mp4a-latm" and then ENCODING_INVALID.
 */
package com.branovex.utils;

import com.google.android.exoplayer2.C;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public class Codecs {
    /**
     * Keys are exact codec strings, matched case-sensitively by HashMap.get. The map is public and
     * mutable, so any caller can add entries.
     */
    public final static Map<String,String> CODEC_NAMES = new HashMap<String,String>();


    static {
        CODEC_NAMES.put("mp4a.40.2", "AAC");
        CODEC_NAMES.put("mp4a.40.5", "HE-AAC");
        CODEC_NAMES.put("mp4a.40.29", "HE-AACv2");
        CODEC_NAMES.put("ec-3", "Dolby Enhanced AC-3");
        CODEC_NAMES.put("ac-3", "AC-3");
        CODEC_NAMES.put("mlpa", "Dolby TrueHD");
        CODEC_NAMES.put("dtsc", "DTS Digital Surround");
        CODEC_NAMES.put("dtsh", "DTS-HD Master Audio");
        CODEC_NAMES.put("dtse", "DTS Express");
        CODEC_NAMES.put("dtsl", "DTS-HD Lossless");

        // Video keys are stored with the letters X and Y as written, so an identifier resolves
        // here only if it equals one of these strings character for character.
        CODEC_NAMES.put("avc1.42X00B", "H.264 Constrained Baseline 1.1");
        CODEC_NAMES.put("avc1.42X00C", "H.264 Constrained Baseline 1.2");
        CODEC_NAMES.put("avc1.42X00D", "H.264 Constrained Baseline 1.3");
        CODEC_NAMES.put("avc1.42X014", "H.264 Constrained Baseline 2.0");
        CODEC_NAMES.put("avc1.42X015", "H.264 Constrained Baseline 2.1");
        CODEC_NAMES.put("avc1.42X016", "H.264 Constrained Baseline 2.2");
        CODEC_NAMES.put("avc1.42X01E", "H.264 Constrained Baseline 3.0");

        CODEC_NAMES.put("avc1.4DY00B", "H.264 Progressive Main 1.1");
        CODEC_NAMES.put("avc1.4DY00C", "H.264 Progressive Main 1.2");
        CODEC_NAMES.put("avc1.4DY00D", "H.264 Progressive Main 1.3");
        CODEC_NAMES.put("avc1.4DY014", "H.264 Progressive Main 2.0");
        CODEC_NAMES.put("avc1.4DY015", "H.264 Progressive Main 2.1");
        CODEC_NAMES.put("avc1.4DY016", "H.264 Progressive Main 2.2");
        CODEC_NAMES.put("avc1.4DY01E", "H.264 Progressive Main 3.0");

        CODEC_NAMES.put("avc1.64Y00B", "H.264 Progressive High 1.1");
        CODEC_NAMES.put("avc1.64Y00C", "H.264 Progressive High 1.2");
        CODEC_NAMES.put("avc1.64Y00D", "H.264 Progressive High 1.3");
        CODEC_NAMES.put("avc1.64Y014", "H.264 Progressive High 2.0");
        CODEC_NAMES.put("avc1.64Y015", "H.264 Progressive High 2.1");
        CODEC_NAMES.put("avc1.64Y016", "H.264 Progressive High 2.2");
        CODEC_NAMES.put("avc1.64Y01E", "H.264 Progressive High 3.0");
        CODEC_NAMES.put("avc1.64Y01F", "H.264 Progressive High 3.1");
        CODEC_NAMES.put("avc1.64Y028", "H.264 Progressive High 4.0");
    }

    /**
     * Returns the mapped name, or the input itself when there is no entry: "mp4a.40.5" gives
     * "HE-AAC", "opus" gives "opus", and null gives null because HashMap accepts a null lookup.
     */
    public static String getCodecName(String codecs) {
        String s = CODEC_NAMES.get(codecs);
        if (s != null) {
            return s;
        }
        return codecs;
    }

    public final static Set<String> UNSUPPORTED_AUDIO_CODECS = new TreeSet<String>();
    public final static Set<String> PLUGIN_DECODER_SUPPORT = new TreeSet<String>();

    /**
     * Only audio codecs have entries, so a video codec such as an avc1 string looks up to null.
     */
    public final static Map<String,String> DASH_CODEC_TO_EXOPLAYER_MIMETYPE = new HashMap<String, String>();

    static {
        // This maps supported audio codecs to the exoplayer mime type
        DASH_CODEC_TO_EXOPLAYER_MIMETYPE.put("mp4a.40.2", "audio/mp4a-latm");
        DASH_CODEC_TO_EXOPLAYER_MIMETYPE.put("mp4a.40.5", "audio/mp4a-latm");
        DASH_CODEC_TO_EXOPLAYER_MIMETYPE.put("mp4a.40.29", "audio/mp4a-latm");
        DASH_CODEC_TO_EXOPLAYER_MIMETYPE.put("ec-3","audio/eac3");
        DASH_CODEC_TO_EXOPLAYER_MIMETYPE.put("ac-3","audio/ac3");
        DASH_CODEC_TO_EXOPLAYER_MIMETYPE.put("mlpa","audio/true-hd");
        DASH_CODEC_TO_EXOPLAYER_MIMETYPE.put("dtsc","audio/vnd.dts");
        DASH_CODEC_TO_EXOPLAYER_MIMETYPE.put("dtsh","audio/vnd.dts.hd");
        // DTS Express shares the core DTS type and lossless shares the HD type, so they end up as
        // ENCODING_DTS and ENCODING_DTS_HD respectively.
        DASH_CODEC_TO_EXOPLAYER_MIMETYPE.put("dtse","audio/vnd.dts");
        DASH_CODEC_TO_EXOPLAYER_MIMETYPE.put("dtsl","audio/vnd.dts.hd");
    }


    // Returns the ExoPlayer pass-through encoding value for the mime type
    public static int getEncodingForMimeType(String mimeType) {
        // A null mimeType throws NullPointerException, because a String switch calls hashCode.
        // Matching is exact and case-sensitive.
        switch (mimeType) {
            case "audio/ac3":
                return C.ENCODING_AC3;
            case "audio/eac3":
                return C.ENCODING_E_AC3;
            case "audio/vnd.dts":
                return C.ENCODING_DTS;
            case "audio/vnd.dts.hd":
                return C.ENCODING_DTS_HD;
            // Every other type, including "audio/mp4a-latm" and "audio/true-hd" from the map
            // above, returns ENCODING_INVALID.
            default:
                // Not a pass through encoding
                return C.ENCODING_INVALID;
        }
    }
}
