/*
 * Wraps one parsed WebVTT cue as a list row for thumbnail previews. It carries the selection flag
 * and position set by the list, plus a list size that lets isLast detect the final row.
 */
package com.mimenix.cliptv.model;

import com.mimenix.cliptv.player.drm.ThumbPreviewItemView;
import com.mimenix.webvttparser.SubVtt;
import com.vn.mimenix.adapter.multipleviewtype.DataBinder;
import com.vn.mimenix.adapter.multipleviewtype.IViewBinder;

import java.io.Serializable;

public class ThumbPreviewObject implements IViewBinder, Serializable {

    private SubVtt subVtt;
    private boolean isSelected;
    private int pos;

    private int sizeList;

    public int getSizeList() {
        return sizeList;
    }

    public void setSizeList(int sizeList) {
        this.sizeList = sizeList;
    }

    public boolean isLast() {
        // With a sizeList of 0 or less, the answer is false whatever pos is.
        if (sizeList <= 0) return false;
        // For example, with sizeList 10, pos 9 gives true and pos 8 gives false.
        return pos == sizeList - 1;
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

    public SubVtt getSubVtt() {
        return subVtt;
    }

    public void setSubVtt(SubVtt subVtt) {
        this.subVtt = subVtt;
    }

    @Override
    public DataBinder getViewBinder() {
        return new ThumbPreviewItemView(this);
    }
}
