/*
 * Pairs a list of VideoTrackQuality objects with a selected position; the constructor sets both,
 * and the setters can change them later.
 */
package com.mimenix.cliptv.model;

import com.branovex.android.player.models.VideoTrackQuality;

import java.io.Serializable;
import java.util.List;

public class ListVideoTrackQuality implements Serializable {
    private List<VideoTrackQuality> mediaTrackList;
    private int selectedPosition;

    /**
     * Keeps the caller's list by reference, so later edits to that list show here;
     * selectedPosition is not checked against the list's size, and an empty or null list is
     * accepted.
     */
    public ListVideoTrackQuality(List<VideoTrackQuality> mediaTrackList, int selectedPosition) {
        this.mediaTrackList = mediaTrackList;
        this.selectedPosition = selectedPosition;
    }

    public List<VideoTrackQuality> getMediaTrackList() {
        return mediaTrackList;
    }

    public void setMediaTrackList(List<VideoTrackQuality> mediaTrackList) {
        this.mediaTrackList = mediaTrackList;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }
}
