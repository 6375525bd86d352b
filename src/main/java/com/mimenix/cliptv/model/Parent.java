/*
 * Carries one serializable record that links a member to a piece of content, its season and its
 * parent content. It holds ids, titles, three Type values, a link, play-time and duration longs,
 * and created and updated time strings. Most members only store and return a field. The exceptions
 * are getSeason_title_display, which never returns null, and the flags isFilm and isSeries, which
 * read only the parent fields.
 */
package com.mimenix.cliptv.model;

import java.io.Serializable;

/**
 * Every field is a primitive, a String or the Type enum, so the whole record can be written with
 * Java serialization, including its enum-typed fields.
 */
public class Parent implements Serializable {

    private int id;
    /**
     * type, content_type and content_parent_type are three independent values. isFilm reads only
     * content_parent_type, so setting type or content_type alone never changes what isFilm
     * reports.
     */
    private Type type;
    private String content_parent_title_original;
    private int content_id;
    private int content_original_id;
    private String content_title;
    private String content_title_display;
    private Type content_type;
    private int season_id;
    private String season_title;
    private String season_title_display;
    private int content_parent_id;
    private Type content_parent_type;
    private String content_parent_title;
    /**
     * This is an int flag, not a boolean. isSeries treats only the exact value 1 as true, so 0, 2
     * or -1 all read as not a series.
     */
    private int content_parent_is_series;
    private int member_id;
    private String member_username;
    private String link;
    /**
     * last_played_time and content_total_duration are raw longs with no unit conversion. Nothing
     * here checks that the played time stays within the total.
     */
    private long last_played_time;
    private long content_total_duration;
    /**
     * created_time and updated_time are kept as unparsed strings, and no format is enforced on
     * them.
     */
    private String created_time;
    private String updated_time;

    /**
     * The no-argument constructor leaves ints and longs at 0 and references at null. An unset id
     * therefore reads as 0 and an unset title as null.
     */
    public Parent() {
    }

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

    public String getContent_parent_title_original() {
        return content_parent_title_original;
    }

    public void setContent_parent_title_original(String content_parent_title_original) {
        this.content_parent_title_original = content_parent_title_original;
    }

    public int getContent_id() {
        return content_id;
    }

    public void setContent_id(int content_id) {
        this.content_id = content_id;
    }

    public int getContent_original_id() {
        return content_original_id;
    }

    public void setContent_original_id(int content_original_id) {
        this.content_original_id = content_original_id;
    }

    public String getContent_title() {
        return content_title;
    }

    public void setContent_title(String content_title) {
        this.content_title = content_title;
    }

    public String getContent_title_display() {
        return content_title_display;
    }

    public void setContent_title_display(String content_title_display) {
        this.content_title_display = content_title_display;
    }

    public Type getContent_type() {
        return content_type;
    }

    public void setContent_type(Type content_type) {
        this.content_type = content_type;
    }

    public int getSeason_id() {
        return season_id;
    }

    public void setSeason_id(int season_id) {
        this.season_id = season_id;
    }

    public String getSeason_title() {
        return season_title;
    }

    public void setSeason_title(String season_title) {
        this.season_title = season_title;
    }

    public String getSeason_title_display() {
        // Substitutes "" for null, so callers can display or join the season label without a null
        // check. The other title getters make no such substitution and may return null.
        return season_title_display != null ? season_title_display : "";
    }

    public void setSeason_title_display(String season_title_display) {
        this.season_title_display = season_title_display;
    }

    public int getContent_parent_id() {
        return content_parent_id;
    }

    public void setContent_parent_id(int content_parent_id) {
        this.content_parent_id = content_parent_id;
    }

    public Type getContent_parent_type() {
        return content_parent_type;
    }

    public void setContent_parent_type(Type content_parent_type) {
        this.content_parent_type = content_parent_type;
    }

    public String getContent_parent_title() {
        return content_parent_title;
    }

    public void setContent_parent_title(String content_parent_title) {
        this.content_parent_title = content_parent_title;
    }

    public int getContent_parent_is_series() {
        return content_parent_is_series;
    }

    public void setContent_parent_is_series(int content_parent_is_series) {
        this.content_parent_is_series = content_parent_is_series;
    }

    public int getMember_id() {
        return member_id;
    }

    public void setMember_id(int member_id) {
        this.member_id = member_id;
    }

    public String getMember_username() {
        return member_username;
    }

    public void setMember_username(String member_username) {
        this.member_username = member_username;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public long getLast_played_time() {
        return last_played_time;
    }

    public void setLast_played_time(long last_played_time) {
        this.last_played_time = last_played_time;
    }

    public long getContent_total_duration() {
        return content_total_duration;
    }

    public void setContent_total_duration(long content_total_duration) {
        this.content_total_duration = content_total_duration;
    }

    public String getCreated_time() {
        return created_time;
    }

    public void setCreated_time(String created_time) {
        this.created_time = created_time;
    }

    public String getUpdated_time() {
        return updated_time;
    }

    public void setUpdated_time(String updated_time) {
        this.updated_time = updated_time;
    }

    public boolean isFilm() {
        // Compares by enum identity, so a null content_parent_type simply yields false. The type
        // and content_type fields are not consulted.
        return content_parent_type == Type.FILM ? true : false;
    }

    public boolean isSeries() {
        // For example, a value of 1 gives true, and the default value of 0 gives false.
        return content_parent_is_series == 1 ? true : false;
    }
}
