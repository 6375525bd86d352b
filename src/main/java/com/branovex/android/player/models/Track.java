/*
 * Base class for player tracks that records the track's own index and the index and group it had
 * in the player's original track listing. Equality and hashing depend only on these three indexes,
 * so the descriptor list never affects whether two tracks are equal.
 */
package com.branovex.android.player.models;

import com.branovex.android.player.DashDescriptor;

import java.util.List;

public class Track {
    /**
     * -1 marks an index that has not been assigned yet.
     */
    private int trackIndex = -1;
    private int originalTrackIndex = -1;
    private int originalGroupIndex = -1;

    private List<DashDescriptor> descriptors;

    public void setTrackIndex(int trackIndex) {
        this.trackIndex = trackIndex;
    }

    public int getOriginalTrackIndex() {
        return originalTrackIndex;
    }

    public void setOriginalTrackIndex(int originalTrackIndex) {
        this.originalTrackIndex = originalTrackIndex;
    }

    public int getOriginalGroupIndex() {
        return originalGroupIndex;
    }

    public void setOriginalGroupIndex(int originalGroupIndex) {
        this.originalGroupIndex = originalGroupIndex;
    }

    @Override
    public int hashCode() {
        // Integer.valueOf(x).hashCode() equals x. With all three indexes still at -1, the result
        // goes -1, then 31·-1-1 = -32, then 31·-32-1 = -993.
        int result = 0;
        result = 31 * result + Integer.valueOf(trackIndex).hashCode();
        result = 31 * result + Integer.valueOf(originalTrackIndex).hashCode();
        result = 31 * result + Integer.valueOf(originalGroupIndex).hashCode();
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;

        if (o == null || getClass() != o.getClass())
            return false;

        Track track = (Track) o;

        return trackIndex == track.trackIndex && originalTrackIndex == track.originalTrackIndex && originalGroupIndex == track.originalGroupIndex;
    }

    /**
     * The list reference is stored as given.
     */
    public void setDescriptors(List<DashDescriptor> dashDescriptors) {
        this.descriptors = dashDescriptors;
    }
}
