/*
 * Carries a Type tag and up to two untyped data objects. There are no setters, so each event is
 * fixed once built.
 */
package com.mimenix.cliptv.event;

public class DataEvent {
    public enum Type {
        LOAD_VIDEO_RELATE,
        LOAD_VIDEO_THUMB_PREVIEW,
        LOAD_FILM_FROM_CACHE,
        LOAD_FILM_DETAIL_FROM_CACHE,
        LOAD_PROGRAM_DETAIL_FROM_CACHE,
        LOAD_ERR_LIST, LOAD_LIST_CHANNEL,
        LOAD_ALL_CHANNEL_SELECT_PROGRAM_NEED_FOCUS,
        LOAD_QUICK_CHANNEL, LOAD_LIST_PROGRAM,
    }

    private Type type;
    private Object data;
    /**
     * Set only by the three-argument constructor; events built with two arguments leave it null.
     */
    private Object data2;

    public DataEvent(Type type, Object data) {
        this.type = type;
        this.data = data;
    }

    public DataEvent(Type type, Object data, Object data2) {
        this.type = type;
        this.data = data;
        this.data2 = data2;
    }

    public Type getType() {
        return type;
    }

    public Object getData() {
        return data;
    }

    public Object getData2() {
        return data2;
    }
}
