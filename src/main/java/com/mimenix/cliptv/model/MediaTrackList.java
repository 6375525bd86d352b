/*
 * Groups a list of MediaTrack objects with a selected position and an int mediaType, all three set
 * by the constructor and changeable through setters.
 */
package com.mimenix.cliptv.model;

import java.io.Serializable;
import java.util.List;

/**
 * Serializing this also writes each MediaTrack in the list, so those elements must be
 * Serializable, or writing fails.
 */
public class MediaTrackList implements Serializable{
    private List<MediaTrack> mediaTrackList;
    private int selectedPosition;
    private int mediaType;

    /**
     * Keeps the caller's list by reference, not a copy. Neither selectedPosition nor mediaType is
     * checked, so a position outside the list, or any mediaType number, is stored as given.
     */
    public MediaTrackList(List<MediaTrack> mediaTrackList, int selectedPosition, int mediaType) {
        this.mediaTrackList = mediaTrackList;
        this.selectedPosition = selectedPosition;
        this.mediaType = mediaType;
    }

    public List<MediaTrack> getMediaTrackList() {
        return mediaTrackList;
    }

    public void setMediaTrackList(List<MediaTrack> mediaTrackList) {
        this.mediaTrackList = mediaTrackList;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public int getMediaType() {
        return mediaType;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }
}
