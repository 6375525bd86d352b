package com.mimenix.cliptv.model;

import com.branovex.android.player.models.VideoTrackQuality;
import com.mimenix.cliptv.viewmodel.QualityItemView;
import com.vn.mimenix.adapter.multipleviewtype.DataBinder;
import com.vn.mimenix.adapter.multipleviewtype.IViewBinder;

/**
 * Wraps a branoVex VideoTrackQuality as a selectable list row. pos and isSelected are UI state set
 * by the caller; they never come from the track.
 */
public class QualityObject implements IViewBinder {

    private VideoTrackQuality videoTrackQuality;
    private int pos;
    private boolean isSelected = false;

    /**
     * pos starts at 0 and isSelected at false until the caller sets them.
     */
    public QualityObject(VideoTrackQuality videoTrackQuality) {
        this.videoTrackQuality = videoTrackQuality;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public int getPos() {
        return pos;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    public VideoTrackQuality getVideoTrackQuality() {
        return videoTrackQuality;
    }

    public void setVideoTrackQuality(VideoTrackQuality videoTrackQuality) {
        this.videoTrackQuality = videoTrackQuality;
    }

    @Override
    public DataBinder getViewBinder() {
        return new QualityItemView(this);
    }
}
