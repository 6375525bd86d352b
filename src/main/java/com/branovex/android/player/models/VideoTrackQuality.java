/*
 * One selectable video quality, ordered so that higher bitrates come first. It converts to and
 * from the player library's Format. Equality, hashing and matchesFormat compare bitrate, width,
 * height, frame rate, codecs and MIME type. They ignore the three index fields, so a quality still
 * matches a Format after VideoTrack renumbers it.
 */
package com.branovex.android.player.models;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.util.Util;

public class VideoTrackQuality implements Comparable<VideoTrackQuality> {
    /**
     * Format.NO_VALUE (-1) marks an attribute that is not known.
     */
    private int bitrate = Format.NO_VALUE;
    private int width = Format.NO_VALUE;
    private int height = Format.NO_VALUE;
    private float frameRate = Format.NO_VALUE;
    private String codecs;
    private String mimeType;
    /**
     * Assigned by VideoTrack.addQuality to match the quality's position in the bitrate-sorted
     * list.
     */
    private int trackIndex = Format.NO_VALUE;
    private int originalTrackIndex = Format.NO_VALUE;
    private int originalGroupIndex = Format.NO_VALUE;

    public VideoTrackQuality(int bitrate) {
        this.bitrate = bitrate;
    }

    public VideoTrackQuality(Format format) {
        // Copies only the attributes that equals compares. The index fields stay at NO_VALUE.
        this(format.bitrate);
        setWidth(format.width);
        setHeight(format.height);
        setCodecs(format.codecs);
        setFrameRate(format.frameRate);
        setMimeType(format.sampleMimeType);
    }

    public int getBitrate() {
        return bitrate;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setFrameRate(float frameRate) {
        this.frameRate = frameRate;
    }

    public void setCodecs(String codecs) {
        this.codecs = codecs;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public int getTrackIndex() {
        return trackIndex;
    }

    public void setTrackIndex(int trackIndex) {
        this.trackIndex = trackIndex;
    }

    public int getOriginalTrackIndex() {
        return originalTrackIndex;
    }

    public void setOriginalTrackIndex(int originalTrackIndex) {
        this.originalTrackIndex = originalTrackIndex;
    }

    public void setOriginalGroupIndex(int originalGroupIndex) {
        this.originalGroupIndex = originalGroupIndex;
    }

    public boolean matchesFormat(Format format) {
        // Builds a temporary quality from the format and reuses equals, so the indexes play no
        // part in the match.
        return this.equals(new VideoTrackQuality(format));
    }

    public Format getFormat() {
        // Builds a video sample format with an empty id. Attributes this class does not hold are
        // passed as NO_VALUE or null.
        return Format.createVideoSampleFormat("",
                mimeType, codecs, bitrate, Format.NO_VALUE, width, height, frameRate,
                null, Format.NO_VALUE, Format.NO_VALUE, null,
                Format.NO_VALUE, null, null);
    }

    public String getLabel() {
        // For example, 1280 by 720 gives "1280 x 720". Unknown sizes print as "-1 x -1".
        return width + " x " + height;
    }

    /**
     * Orders from highest to lowest quality
     *
     * @param another The comparison
     */
    @Override
    public int compareTo(VideoTrackQuality another) {
        // For example, if this quality has 2000000 and another has 500000, the result is negative,
        // so this quality sorts first. A NO_VALUE bitrate of -1 sorts after every positive
        // bitrate.
        return another.bitrate - bitrate;
    }

    @Override
    public int hashCode() {
        // Uses the same six fields that equals compares, so equal qualities always hash alike.
        int result = 0;
        result = 31 * result + Integer.valueOf(bitrate).hashCode();
        result = 31 * result + Integer.valueOf(width).hashCode();
        result = 31 * result + Integer.valueOf(height).hashCode();
        result = 31 * result + Float.valueOf(frameRate).hashCode();
        result = 31 * result + (codecs != null ? codecs.hashCode() : 0);
        result = 31 * result + (mimeType != null ? mimeType.hashCode() : 0);
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;

        if (o == null || getClass() != o.getClass())
            return false;

        VideoTrackQuality that = (VideoTrackQuality) o;

        if (bitrate != that.bitrate)
            return false;
        if (width != that.width)
            return false;
        if (height != that.height)
            return false;
        if (frameRate != that.frameRate)
            return false;
        if (!Util.areEqual(codecs, that.codecs))
            return false;
        if (!Util.areEqual(mimeType, that.mimeType))
            return false;
        return true;
    }

    @Override
    public String toString() {
        return "VideoTrackQuality {" +
                "bitrate = " + bitrate +
                ", width = " + width +
                ", height = " + height +
                ", frameRate = " + frameRate +
                ", codecs = " + codecs +
                ", mimeType = " + mimeType +
                "}";
    }
}
