package com.branovex.android.player;

/**
 * Points at one track: the index of its track group and the index of the track in that group.
 */
public class TrackIndexOverride {
    public final int trackGroupIndex;
    public final int trackIndex;

    public TrackIndexOverride(int trackGroupIndex, int trackIndex) {
        this.trackGroupIndex = trackGroupIndex;
        this.trackIndex = trackIndex;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        TrackIndexOverride other = (TrackIndexOverride) o;
        return trackGroupIndex == other.trackGroupIndex && trackIndex == other.trackIndex;
    }

    @Override
    public int hashCode() {
        return 31 * trackGroupIndex + trackIndex;
    }
}
