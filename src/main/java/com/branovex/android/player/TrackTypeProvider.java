package com.branovex.android.player;

import com.google.android.exoplayer2.Format;

/**
 * Classifies video formats into track types (for example SD, HD, UHD), weights them for track
 * selection and combines types into group types.
 */
public abstract class TrackTypeProvider {

    /**
     * Returns the type of the given format, 0 for formats that have no type.
     */
    public abstract int getTrackType(Format format);

    /**
     * Returns the selection weight of a track type.
     */
    public abstract float getTrackTypeWeight(int trackType);

    /**
     * Combines two track or group types into a group type.
     */
    public abstract int getGroupType(int trackTypeA, int trackTypeB);

    /**
     * Tells whether two track or group types have a type in common.
     */
    public abstract boolean typesOverlap(int trackTypeA, int trackTypeB);
}
