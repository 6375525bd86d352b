/*
 * Holds the description of a thumbnail track and lets it be sent across Android component
 * boundaries as a Parcelable. A track is filled either field by field through the setters or from
 * a Format, which supplies the thumbnail size and bitrate. The Parcel constructor and
 * writeToParcel must handle the same fields in the same order. The representation is not included
 * in the parcel, so a track rebuilt from a parcel has a null representation.
 */
package com.branovex.android.player.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.source.dash.manifest.Representation;

public class ThumbnailDataTrack implements Parcelable {
    /**
     * Kept only in memory. Neither writeToParcel nor the Parcel constructor touches it.
     */
    private Representation.MultiSegmentRepresentation representation;
    private long periodStartMs;
    private int maxIndex;
    private int startSegmentNumber;
    private long templateDuration;
    private String url;
    private int thumbnailWidth;
    private int thumbnailHeight;
    private int gridWidth;
    private int gridHeight;
    private int bitrate;
    private long periodDurationMs;
    private long timeMs;

    /**
     * Booleans travel through the parcel as single bytes: 1 for true and 0 for false.
     */
    private boolean enableCache = true;
    private boolean preserveCache = false;
    private boolean sideloaded;

    public ThumbnailDataTrack() {

    }

    public void setPeriodStartMs(long periodStartMs) {
        this.periodStartMs = periodStartMs;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. The sequence is long, int,
     * int, int, long, int, long, String, long, int, int, int, then three bytes. Moving any read
     * shifts every later value.
     */
    protected ThumbnailDataTrack(Parcel in) {
        periodStartMs = in.readLong();
        thumbnailWidth = in.readInt();
        thumbnailHeight = in.readInt();
        startSegmentNumber = in.readInt();
        templateDuration = in.readLong();
        bitrate = in.readInt();
        periodDurationMs = in.readLong();
        url = in.readString();
        timeMs = in.readLong();
        maxIndex = in.readInt();
        gridWidth = in.readInt();
        gridHeight = in.readInt();
        enableCache = in.readByte() != 0;
        preserveCache = in.readByte() != 0;
        sideloaded = in.readByte() != 0;
    }

    /**
     * Only width, height and bitrate come from the format. The other numeric fields stay 0, url
     * stays null, and enableCache stays true.
     */
    public ThumbnailDataTrack(Format format) {
        this();
        setThumbnailWidth(format.width);
        setThumbnailHeight(format.height);
        setBitrate(format.bitrate);
    }

    public void setThumbnailWidth(int thumbnailWidth) {
        this.thumbnailWidth = thumbnailWidth;
    }

    public void setThumbnailHeight(int thumbnailHeight) {
        this.thumbnailHeight = thumbnailHeight;
    }

    public void setGridWidth(int gridWidth) {
        this.gridWidth = gridWidth;
    }

    public void setGridHeight(int gridHeight) {
        this.gridHeight = gridHeight;
    }

    public void setStartSegmentNumber(int startSegmentNumber) {
        this.startSegmentNumber = startSegmentNumber;
    }

    public void setTemplateDuration(long templateDuration) {
        this.templateDuration = templateDuration;
    }

    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }

    public void setRepresentation(Representation.MultiSegmentRepresentation representation) {
        this.representation = representation;
    }

    public void setPeriodDurationMs(long periodDurationMs) {
        this.periodDurationMs = periodDurationMs;
    }

    public boolean isSideloaded() {
        return sideloaded;
    }

    public void setSideloaded(boolean sideloaded) {
        this.sideloaded = sideloaded;
    }

    @Override
    public int describeContents() {
        // Returning 0 declares that the parcel holds no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(periodStartMs);
        dest.writeInt(thumbnailWidth);
        dest.writeInt(thumbnailHeight);
        dest.writeInt(startSegmentNumber);
        dest.writeLong(templateDuration);
        dest.writeInt(bitrate);
        dest.writeLong(periodDurationMs);
        dest.writeString(url);
        dest.writeLong(timeMs);
        dest.writeInt(maxIndex);
        dest.writeInt(gridWidth);
        dest.writeInt(gridHeight);
        dest.writeByte((byte) (enableCache ? 1 : 0));
        dest.writeByte((byte) (preserveCache ? 1 : 0));
        dest.writeByte((byte) (sideloaded ? 1 : 0));
    }

    /**
     * Android looks up this static field by name to rebuild tracks from a parcel. newArray returns
     * an array whose slots are all null.
     */
    public static final Creator<ThumbnailDataTrack> CREATOR = new Creator<ThumbnailDataTrack>() {
        @Override
        public ThumbnailDataTrack createFromParcel(Parcel in) {
            return new ThumbnailDataTrack(in);
        }

        @Override
        public ThumbnailDataTrack[] newArray(int size) {
            return new ThumbnailDataTrack[size];
        }
    };
}
