/*
 * Plain Serializable holder for one home-row item, with no logic or validation beyond getters and
 * setters. It carries fields for several item kinds side by side: name and title, link and
 * duration, a parent, schedule text with matching timestamps, and a live channel reference. Any
 * value left out stays at 0 for numbers and null for objects.
 */
package com.mimenix.cliptv.model;

import java.io.Serializable;

/**
 * One item of a home row: a channel, film, show, clip, programme or YouTube channel. type must not
 * be null, because the card mapper switches on it. Timestamps are epoch seconds.
 */
public class HomeObject implements Serializable {

    private int id;
    /**
     * setType accepts any value, null included, so a missing type is only caught where it is
     * switched on.
     */
    private Type type;
    private String title;
    private String name;
    private String thumb;
    /**
     * An int flag rather than a boolean; 0 when absent.
     */
    private int is_series;
    private String link;
    /**
     * Seconds, as a numeric String.
     */
    private String duration;
    /**
     * A single parent here, while Clip holds a list of them.
     */
    private Parent parent;
    /**
     * day, start_time and end_time are display strings next to the numeric timestamps below;
     * nothing here keeps the two forms in step.
     */
    private String day;
    private String start_time;
    private String end_time;
    /**
     * Epoch seconds, so multiply by 1000 before comparing with System.currentTimeMillis(); an end
     * of 7200 and a start of 3600 span 3600 s, or 3,600,000 ms.
     */
    private long start_timestamp;
    private long end_timestamp;
    private long system_time;
    /**
     * An int flag like is_series; 0 when absent.
     */
    private int is_recorded;
    /**
     * Identifies a live channel by id, with its name for display; 0 and null when the item names
     * none.
     */
    private int live_channel_id;
    private String live_channel_name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public int getIs_series() {
        return is_series;
    }

    public void setIs_series(int is_series) {
        this.is_series = is_series;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public Parent getParent() {
        return parent;
    }

    public void setParent(Parent parent) {
        this.parent = parent;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public long getStart_timestamp() {
        return start_timestamp;
    }

    public void setStart_timestamp(long start_timestamp) {
        this.start_timestamp = start_timestamp;
    }

    public long getEnd_timestamp() {
        return end_timestamp;
    }

    public void setEnd_timestamp(long end_timestamp) {
        this.end_timestamp = end_timestamp;
    }

    public long getSystem_time() {
        return system_time;
    }

    public void setSystem_time(long system_time) {
        this.system_time = system_time;
    }

    public int getIs_recorded() {
        return is_recorded;
    }

    public void setIs_recorded(int is_recorded) {
        this.is_recorded = is_recorded;
    }

    public int getLive_channel_id() {
        return live_channel_id;
    }

    public void setLive_channel_id(int live_channel_id) {
        this.live_channel_id = live_channel_id;
    }

    public String getLive_channel_name() {
        return live_channel_name;
    }

    public void setLive_channel_name(String live_channel_name) {
        this.live_channel_name = live_channel_name;
    }
}
