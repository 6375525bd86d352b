/*
 * Holds one ad's position, duration, id, title and two integer type codes, and defines value
 * equality over all six fields. AdController uses equals to tell a repeated pause request for the
 * same ad from a request for a new one.
 */
package com.branovex.android.adverts;

import com.google.android.exoplayer2.util.Util;

public class Ad {
    public int position;
    public double durationSeconds;
    public String id;
    public String title;
    public int streamType;
    public int playerType;

    @Override
    public int hashCode() {
        int hash = 1;
        hash = 31 * hash + Integer.valueOf(position).hashCode();
        hash = 31 * hash + Double.valueOf(durationSeconds).hashCode();
        hash = 31 * hash + (id != null ? id.hashCode() : 0);
        hash = 31 * hash + (title != null ? title.hashCode() : 0);
        hash = 31 * hash + Integer.valueOf(streamType).hashCode();
        hash = 31 * hash + Integer.valueOf(playerType).hashCode();
        return hash;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;
        final Ad other = (Ad) obj;
        // Util.areEqual treats two null ids or titles as equal. hashCode hashes those nulls as 0,
        // which keeps the two methods in step.
        return position == other.position &&
                durationSeconds == other.durationSeconds &&
                Util.areEqual(id, other.id) &&
                Util.areEqual(title, other.title) &&
                streamType == other.streamType &&
                playerType == other.playerType;
    }
}
