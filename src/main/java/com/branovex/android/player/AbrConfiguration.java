/*
 * Holds the adaptive bitrate settings as an immutable, parcelable value. Instances come from
 * Builder.get() or from a Parcel through CREATOR, and update() turns one back into a Builder.
 * Durations are in microseconds, and writeToParcel must write fields in the same order the Parcel
 * constructor reads them.
 */
package com.branovex.android.player;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.exoplayer2.Format;

public class AbrConfiguration implements Parcelable {
    /**
     * Lets Android rebuild instances from a Parcel; createFromParcel delegates to the Parcel
     * constructor, so it depends on the write order.
     */
    public static final Parcelable.Creator<AbrConfiguration> CREATOR = new Parcelable.Creator<AbrConfiguration>() {
        @Override
        public AbrConfiguration createFromParcel(Parcel source) {
            return new AbrConfiguration(source);
        }

        @Override
        public AbrConfiguration[] newArray(int size) {
            return new AbrConfiguration[size];
        }
    };
    /**
     * The max bitrate to use for the initial quality selection
     */
    public final long maxInitialBitrate;
    /**
     * Buffered duration threshold for switching to a higher quality.
     */
    public final long minDurationForQualityIncreaseUs;
    /**
     * Buffered duration threshold for switching to a lower quality.
     */
    public final long maxDurationForQualityDecreaseUs;
    /**
     * The minimum duration of data to retain after discarding buffered data.
     */
    final long minDurationToRetainAfterDiscardUs;
    /**
     * The fraction of the estimated bandwidth used by the ABR logic.
     */
    public final float bandwidthFraction;
    /**
     * The manual selection
     */
    final Format manualSelection;

    /**
     * The initial track selection index
     * @hide
     */
    public final int initialTrackSelection;

    public final boolean keepInitialSelection;
    public final int method;

    /**
     * Private, so instances are made only by Builder.get() or the Parcel constructor; every field
     * is final, so a configuration never changes after construction.
     */
    private AbrConfiguration(long maxInitialBitrate, long minDurationForQualityIncreaseUs, long
            maxDurationForQualityDecreaseUs, long minDurationToRetainAfterDiscardUs,
                             float bandwidthFraction, Format manualSelection,
                             int initialTrackSelection, boolean keepInitialSelection, int method) {
        this.maxInitialBitrate = maxInitialBitrate;
        this.minDurationForQualityIncreaseUs = minDurationForQualityIncreaseUs;
        this.maxDurationForQualityDecreaseUs = maxDurationForQualityDecreaseUs;
        this.minDurationToRetainAfterDiscardUs = minDurationToRetainAfterDiscardUs;
        this.bandwidthFraction = bandwidthFraction;
        this.manualSelection = manualSelection;
        this.initialTrackSelection = initialTrackSelection;
        this.keepInitialSelection = keepInitialSelection;
        this.method = method;
    }

    AbrConfiguration(Parcel source) {
        // Arguments are evaluated left to right, so the reads follow writeToParcel exactly: four
        // longs, a float, the Format, an int, the boolean stored as an int where only 1 means
        // true, and the method int.
        this(source.readLong(), source.readLong(), source.readLong(),
                source.readLong(), source.readFloat(),
                (Format) source.readParcelable(AbrConfiguration.class.getClassLoader()),
                source.readInt(), source.readInt() == 1, source.readInt());
    }

    /**
     * Returns a new Builder seeded from this configuration; changing it and calling get() yields a
     * new instance and leaves this one untouched.
     */
    public Builder update() {
        return new Builder(this);

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Adding or reordering a field here needs the same change in the Parcel constructor, or
        // the values shift into the wrong fields.
        dest.writeLong(this.maxInitialBitrate);
        dest.writeLong(this.minDurationForQualityIncreaseUs);
        dest.writeLong(this.maxDurationForQualityDecreaseUs);
        dest.writeLong(this.minDurationToRetainAfterDiscardUs);
        dest.writeFloat(this.bandwidthFraction);
        dest.writeParcelable(this.manualSelection, 0);
        dest.writeInt(this.initialTrackSelection);
        dest.writeInt(this.keepInitialSelection ? 1 : 0);
        dest.writeInt(this.method);
    }

    /**
     * Defaults are 800000 for the initial bitrate cap, 10,000,000 µs (10 s) buffered before
     * switching up, 25,000,000 µs (25 s) for switching down and for retention after discard, and
     * 75% of the estimated bandwidth.
     */
    public static class Builder {
        private long maxInitialBitrate = 800000;
        private long minDurationForQualityIncreaseUs = 10000000;
        private long maxDurationForQualityDecreaseUs = 25000000;
        private long minDurationToRetainAfterDiscardUs = 25000000;
        private float bandwidthFraction = 0.75f;
        private Format manualSelection;
        private int initialTrackSelection = -1;
        private boolean keepInitialSelection = false;
        private int method = 1;

        public Builder() {
        }

        /**
         * Copies the bitrate cap, the three duration thresholds, the bandwidth fraction and the
         * manual selection from an existing configuration.
         */
        public Builder(AbrConfiguration abrConfiguration) {
            this.maxInitialBitrate = abrConfiguration.maxInitialBitrate;
            this.minDurationForQualityIncreaseUs = abrConfiguration.minDurationForQualityIncreaseUs;
            this.maxDurationForQualityDecreaseUs = abrConfiguration.maxDurationForQualityDecreaseUs;
            this.minDurationToRetainAfterDiscardUs = abrConfiguration.minDurationToRetainAfterDiscardUs;
            this.bandwidthFraction = abrConfiguration.bandwidthFraction;
            this.manualSelection = abrConfiguration.manualSelection;
        }

        /**
         * Package-private setter that returns this, so calls can be chained before get().
         */
        Builder manualSelection(Format manualSelection) {
            this.manualSelection = manualSelection;
            return this;
        }

        /**
         * Each call builds a new configuration from the current builder values, so one builder can
         * produce several instances.
         */
        public AbrConfiguration get() {
            return new AbrConfiguration(this.maxInitialBitrate, this
                    .minDurationForQualityIncreaseUs, this.maxDurationForQualityDecreaseUs, this
                    .minDurationToRetainAfterDiscardUs, this.bandwidthFraction,
                    this.manualSelection, this.initialTrackSelection, this.keepInitialSelection,
                    this.method);
        }
    }
}
