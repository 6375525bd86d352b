/*
 * A video track that keeps its qualities sorted from highest to lowest bitrate and renumbers them
 * each time one is added. A quality's trackIndex therefore always matches its position in the
 * list. The duration is normalised so that every negative value becomes -1, meaning unknown.
 */
package com.branovex.android.player.models;

import com.google.android.exoplayer2.util.Util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class VideoTrack extends Track {
    private long durationUs;
    private String mimeType;
    private String id;

    /**
     * Callers can read this list only through getQualities, which wraps it in an unmodifiable
     * view, so addQuality is the only way to change it.
     */
    private final List<VideoTrackQuality> qualities = new ArrayList<>();

    public VideoTrack() {
        this(-1L);
    }

    public VideoTrack(long durationUs) {
        setDurationUs(durationUs);
    }

    /**
     * Collections.sort is stable, so qualities with equal bitrates keep their insertion order.
     * After sorting, every quality is renumbered from 0. For example, adding 500 kbps and then
     * 2000 kbps leaves 2000 kbps at index 0 and 500 kbps at index 1.
     */
    public void addQuality(VideoTrackQuality quality) {
        qualities.add(quality);
        Collections.sort(qualities);
        for (int index = 0; index < qualities.size(); index++) {
            VideoTrackQuality q = qualities.get(index);
            q.setTrackIndex(index);
        }
    }

    public List<VideoTrackQuality> getQualities() {
        return Collections.unmodifiableList(qualities);
    }

    public void setDurationUs(long durationUs) {
        // Collapses every negative value to -1. For example, -5 becomes -1, while 0 is kept as it
        // is.
        this.durationUs = durationUs < 0 ? -1L : durationUs;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + Long.valueOf(durationUs).hashCode();
        result = 31 * result + (mimeType != null ? mimeType.hashCode() : 0);
        result = 31 * result + (id != null ? id.hashCode() : 0);
        result = 31 * result + qualities.hashCode();
        return result;
    }

    @SuppressWarnings("RedundantIfStatement")
    @Override
    public boolean equals(Object o) {
        // super.equals has already rejected null and objects of other classes, so the cast below
        // cannot fail.
        if (!super.equals(o))
            return false;
        VideoTrack that = (VideoTrack) o;
        if (durationUs != that.durationUs)
            return false;

        if (!Util.areEqual(mimeType, that.mimeType))
            return false;
        if (!Util.areEqual(id, that.id))
            return false;
        // The comparison is positional, which works because both lists are kept in the same sorted
        // order.
        VideoTrackQuality[] thisQualities = qualities.toArray(new VideoTrackQuality[qualities.size()]);
        VideoTrackQuality[] thatQualities = that.qualities.toArray(new VideoTrackQuality[that.qualities.size()]);
        if (!Arrays.equals(thisQualities, thatQualities))
            return false;
        return true;
    }
}
