/*
 * Pairs a list of AudioTrack objects with a selected position; the constructor sets both, and the
 * setters can change them later.
 */
package com.mimenix.cliptv.model;

import com.branovex.android.player.models.AudioTrack;

import java.io.Serializable;
import java.util.List;

/**
 * Serializing this also writes the AudioTrack elements, so they must be Serializable, or writing
 * fails.
 */
public class ListAudioTrack implements Serializable {
    private List<AudioTrack> mediaTrackList;
    private int selectedPosition;

    /**
     * Keeps the caller's list by reference, not a copy, and does not check that selectedPosition
     * lies inside it; an empty or null list is accepted.
     */
    public ListAudioTrack(List<AudioTrack> mediaTrackList, int selectedPosition) {
        this.mediaTrackList = mediaTrackList;
        this.selectedPosition = selectedPosition;
    }

    public List<AudioTrack> getMediaTrackList() {
        return mediaTrackList;
    }

    public void setMediaTrackList(List<AudioTrack> mediaTrackList) {
        this.mediaTrackList = mediaTrackList;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }
}
