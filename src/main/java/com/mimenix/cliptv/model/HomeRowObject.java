/*
 * Serializable home-screen row: a title, a row type, an image display type and the list of
 * HomeObject items, plus the progress flag and topic strings the home screen reads. Values are
 * stored and returned as given, with no checks.
 */
package com.mimenix.cliptv.model;

import java.io.Serializable;
import java.util.List;

/**
 * One row of the home screen with its items.
 */
public class HomeRowObject implements Serializable {

    private String title;
    /**
     * Row type, separate from the type each HomeObject in lists carries.
     */
    private Type type;
    private ImageDisplayType image_display_type;
    /**
     * 1 makes the home screen load the watch progress of the row's items.
     */
    private int need_progress_bar;
    /**
     * Nullable: callers compare them with null.
     */
    private String topic_id;
    private String suggest_for_topic;
    /**
     * Null when absent; getLists hands back this same list, so a change made by a caller shows up
     * in the row.
     */
    private List<HomeObject> lists;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public ImageDisplayType getImage_display_type() {
        return image_display_type;
    }

    public void setImage_display_type(ImageDisplayType image_display_type) {
        this.image_display_type = image_display_type;
    }

    public int getNeed_progress_bar() {
        return need_progress_bar;
    }

    public void setNeed_progress_bar(int need_progress_bar) {
        this.need_progress_bar = need_progress_bar;
    }

    public String getTopic_id() {
        return topic_id;
    }

    public void setTopic_id(String topic_id) {
        this.topic_id = topic_id;
    }

    public String getSuggest_for_topic() {
        return suggest_for_topic;
    }

    public void setSuggest_for_topic(String suggest_for_topic) {
        this.suggest_for_topic = suggest_for_topic;
    }

    public List<HomeObject> getLists() {
        return lists;
    }

    /**
     * Keeps the caller's list, not a copy of it.
     */
    public void setLists(List<HomeObject> lists) {
        this.lists = lists;
    }
}
