package com.mimenix.cliptv.model;

import java.io.Serializable;

/**
 * A subtitle track. short_title (e.g. "vi") is the key under which the chosen track is saved.
 */
public class Sub implements Serializable {

    private String title;
    private String short_title;
    /**
     * The subtitle file URL.
     */
    private String url;
    /**
     * 1 marks the default track.
     */
    private int is_default;

    public Sub() {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getShort_title() {
        return short_title;
    }

    public void setShort_title(String short_title) {
        this.short_title = short_title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getIs_default() {
        return is_default;
    }

    public void setIs_default(int is_default) {
        this.is_default = is_default;
    }
}
