package com.branovex.android.player;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A BufferConfiguration is passed to the player during creation and dictates how the player
 * allocates the buffers for the download of the segment data. The bigger the buffer size the more
 * data the player can buffer before it stalls. However, a big buffer consumes a lot of memory from
 * the heap.
 * The buffer configuration is specified using three parameters:
 * <p>The <b>max buffer size</b> specifies the size of the whole buffer in bytes.</p>
 * <p>The <b>low media time</b> marks a value below which the buffering process switches into
 * "heavy loading" mode and keeps loading until the high media time is reached.</p>
 * <p>The <b>high media time</b> marks the value above which the buffering is disabled until the
 * buffered media time drops again.</p>
 */
public class BufferConfiguration implements Parcelable {
    public static final Parcelable.Creator<BufferConfiguration> CREATOR = new Parcelable
            .Creator<BufferConfiguration>() {
        @Override
        public BufferConfiguration createFromParcel(Parcel source) {
            return new BufferConfiguration(source);
        }

        @Override
        public BufferConfiguration[] newArray(int size) {
            return new BufferConfiguration[size];
        }
    };

    /**
     * The total size of the buffer for media segments. See above.
     */
    public int bufferSizeBytes;

    /**
     * The low media time for the buffer. See above.
     */
    public long lowMediaTimeMs;

    /**
     * The high media time for the buffer. See above.
     */
    public long highMediaTimeMs;

    /**
     * The default chunk size of the allocations. Such allocations have a size of 64KB.
     */
    public int bufferSegmentSize = 64 * 1024;

    /**
     * The minimum required buffered amount of media for the playback to start.
     * Below this the player will do buffering.
     */
    public long minPlaybackStartMs = 2500;

    /**
     * The minimum required buffered amount of media after a rebuffing action happened.
     */
    public long minRebufferStartMs = 5000;

    /**
     * Creates a new configuration with the given parameters.
     *
     * @param bufferSizeBytes the size of the buffer
     * @param lowMediaTimeMs the low media time
     * @param highMediaTimeMs the high media time
     */
    public BufferConfiguration(int bufferSizeBytes, long lowMediaTimeMs, long highMediaTimeMs) {
        // Values are stored without checks. The load control converts the millisecond values to
        // microseconds.
        this.bufferSizeBytes = bufferSizeBytes;
        this.lowMediaTimeMs = lowMediaTimeMs;
        this.highMediaTimeMs = highMediaTimeMs;
    }

    /**
     * The field order must match writeToParcel: int, long, long, int, long, long.
     */
    protected BufferConfiguration(Parcel source) {
        bufferSizeBytes = source.readInt();
        lowMediaTimeMs = source.readLong();
        highMediaTimeMs = source.readLong();

        // These three fields are written to the Parcel too, so non-default values survive a round
        // trip.
        bufferSegmentSize = source.readInt();
        minPlaybackStartMs = source.readLong();
        minRebufferStartMs = source.readLong();
    }

    /**
     * Creates a new configuration with defaults.
     */
    public BufferConfiguration() {
        // 16777216 bytes is 16 MiB, which is 256 allocations of the default 64 KiB. The low mark
        // is 15 s and the high mark is 60 s.
        this(16777216, 15000L, 60000L);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here is shared with the Parcel constructor. Change both together.
        dest.writeInt(bufferSizeBytes);
        dest.writeLong(lowMediaTimeMs);
        dest.writeLong(highMediaTimeMs);

        dest.writeInt(bufferSegmentSize);
        dest.writeLong(minPlaybackStartMs);
        dest.writeLong(minRebufferStartMs);
    }

    /**
     * Copies all values from the given source, if it is not null.
     *
     * @param source the source value to apply to this configuration
     */
    public synchronized void apply(BufferConfiguration source) {
        if (null != source) {
            bufferSizeBytes = source.bufferSizeBytes;
            lowMediaTimeMs = source.lowMediaTimeMs;
            highMediaTimeMs = source.highMediaTimeMs;

            bufferSegmentSize = source.bufferSegmentSize;
            minPlaybackStartMs = source.minPlaybackStartMs;
            minRebufferStartMs = source.minRebufferStartMs;
        }
    }

    @Override
    public String toString() {
        return "BufferConfiguration " +
                "bufferSizeBytes=" + bufferSizeBytes +
                ", lowMediaTimeMs=" + lowMediaTimeMs +
                ", highMediaTimeMs=" + highMediaTimeMs +
                ", bufferSegmentSize=" + bufferSegmentSize +
                ", minPlaybackStartMs=" + minPlaybackStartMs +
                ", minRebufferStartMs=" + minRebufferStartMs;
    }
}
