/*
 * Carries a suggested clip with its season and parent ids, titles, a parent type string, and two
 * duration longs, his_duration and content_total_duration. The accessors use camelCase while the
 * fields keep snake_case. Anything that maps by field name, such as Java serialization, sees
 * clip_id, not clipId. Only getClipTitle and getSeasonTitle replace null with an empty string.
 */
package com.mimenix.cliptv.model;

import java.io.Serializable;

public class Suggest implements Serializable {


    private int id;
    private int is_favorited;

    private int clip_id;
    private String clip_title;
    private String clip_title_display;
    private int season_id;
    private String season_title;
    private int parent_id;
    /**
     * A plain String, unlike the Type enum that Parent uses. No conversion to Type happens here.
     */
    private String parent_type;
    private long his_duration;
    /**
     * Not checked against his_duration; both are raw longs without unit conversion.
     */
    private long content_total_duration;

    private String season_title_display;


    /**
     * Unlike getClipTitle, this may return null.
     */
    public String getClipTitleDisplay() {
        return clip_title_display;
    }

    public void setClipTitleDisplay(String titleDisplay) {
        this.clip_title_display = titleDisplay;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getIs_favorited() {
        return is_favorited;
    }

    public void setIs_favorited(int is_favorited) {
        this.is_favorited = is_favorited;
    }

    public int getClipId() {
        return clip_id;
    }

    public void setClipId(int clip_id) {
        this.clip_id = clip_id;
    }

    public String getClipTitle() {
        // Returns "" for null, so callers can show or join titles without a null check.
        return clip_title != null ? clip_title : "";
    }

    public void setClipTitle(String clip_title) {
        this.clip_title = clip_title;
    }

    public int getSeasonId() {
        return season_id;
    }

    public void setSeasonId(int season_id) {
        this.season_id = season_id;
    }

    public String getSeasonTitle() {
        return season_title != null ? season_title : "";
    }

    public void setSeasonTitle(String season_title) {
        this.season_title = season_title;
    }

    public int getParentId() {
        return parent_id;
    }

    public void setParentId(int parent_id) {
        this.parent_id = parent_id;
    }

    public String getParentType() {
        return parent_type;
    }

    public void setParentType(String parent_type) {
        this.parent_type = parent_type;
    }

    public long getHisDuration() {
        return his_duration;
    }

    public void setHisDuration(long his_duration) {
        this.his_duration = his_duration;
    }

    public long getContentTotalDuration() {
        return content_total_duration;
    }

    public void setContentTotalDuration(long content_total_duration) {
        this.content_total_duration = content_total_duration;
    }

    public String getSeason_title_display() {
        // No null substitution here, in contrast to getSeasonTitle.
        return season_title_display;
    }

    public void setSeason_title_display(String season_title_display) {
        this.season_title_display = season_title_display;
    }
}
