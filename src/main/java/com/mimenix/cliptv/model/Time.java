/*
 * Represents one list entry holding an id, a name, a date string and layout data: position, view
 * ids, list size and channel id. getDayOfWeek and getDisplayTime pass the raw string to
 * DateTimeUtil with the pattern dd-MM-yyyy. Both assume time is written in that form.
 * getViewBinder wraps the entry in a new LoggedTimeItemView for each call.
 */
package com.mimenix.cliptv.model;

import com.mimenix.cliptv.util.DateTimeUtil;
import com.mimenix.cliptv.viewmodel.LoggedTimeItemView;
import com.vn.mimenix.adapter.multipleviewtype.DataBinder;
import com.vn.mimenix.adapter.multipleviewtype.IViewBinder;

import java.io.Serializable;

public class Time implements IViewBinder, Serializable {

    private int id;
    private String name;
    /**
     * Expected in dd-MM-yyyy form, the pattern both derived getters parse with. setTime stores it
     * without checking.
     */
    private String time;
    private int position;
    private int viewId;
    private int leftViewId;

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    /**
     * The list size, kept beside position. No method here compares the two.
     */
    private int size;

    @Override
    public DataBinder getViewBinder() {
        return new LoggedTimeItemView(this);
    }


    private int channelId;


    public Time() {

    }

    public String getDayOfWeek() {
        return DateTimeUtil.getDayOfWeek(time, "dd-MM-yyyy");
    }

    public String getDisplayTime() {
        // Reparses from dd-MM-yyyy into dd/MM/yyyy, so for a matching input only the separators
        // change.
        return DateTimeUtil.getDisPlayTime(time, "dd-MM-yyyy", "dd/MM/yyyy");
    }

    public int getLeftViewId() {
        return leftViewId;
    }

    public void setLeftViewId(int leftViewId) {
        this.leftViewId = leftViewId;
    }

    public int getViewId() {
        return viewId;
    }

    public void setViewId(int viewId) {
        this.viewId = viewId;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getChannelId() {
        return channelId;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
