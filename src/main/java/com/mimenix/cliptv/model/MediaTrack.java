package com.mimenix.cliptv.model;

import com.google.android.exoplayer2.Format;

import java.io.Serializable;

/**
 * One player track: its index within the track type, the track type, and its format. The format
 * is transient because it is not Serializable.
 */
public class MediaTrack implements Serializable {

    private int index;
    private int trackType;
    private transient Format format;

    public MediaTrack(int index, int trackType, Format format) {
        this.index = index;
        this.trackType = trackType;
        this.format = format;
    }

    public Format getFormat() {
        return format;
    }
}
