package com.branovex.android.downloader;

/**
 * Decodes composite track indices. An index carrying the 0xF000 marker holds the track group
 * in its low 16 bits and the track in its high 16 bits; otherwise both getters return -1.
 */
public class TrackIndexConverter {

    public static int toTrackGroupFromCompositeIndex(int trackIndex) {
        return hasMagic(trackIndex) ? fromLSB(removeMagic(trackIndex)) : -1;
    }

    public static int toTrackFromCompositeIndex(int trackIndex) {
        return hasMagic(trackIndex) ? fromMSB(removeMagic(trackIndex)) : -1;
    }

    private static int fromMSB(int i) {
        return (i & 0xFFFF0000) >> 16;
    }

    private static int fromLSB(int i) {
        return i & 0xFFFF;
    }

    /**
     * Bits 12 to 15 must all be set. Any plain index with those bits set is also read as
     * composite.
     */
    private static boolean hasMagic(int i) {
        return (i & 0xF000) == 0xF000;
    }

    /**
     * Clears only the marker bits, so a group keeps at most 12 bits. For example, 0x0003F002
     * becomes 0x00030002.
     */
    private static int removeMagic(int i) {
        return (~0xF000) & i;
    }
}
