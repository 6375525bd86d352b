/*
 * Signals a UI notification by Type tag, with an optional untyped payload attached through the
 * chained payload method, for example new NotifyEvent(t).payload(x). Because payload returns the
 * same instance, an event can be created and given its data in one expression.
 */
package com.mimenix.cliptv.event;

public class NotifyEvent {

    public enum Type {
        NEED_FOCUS_QUALITY,
        NEED_FOCUS_SUB,
        HEADER_SHOW,
        HEADER_HIDE,
        NEED_SETTING_REFOCUS,
        NO_RELATE_VIDEO,
        HEADER_MENU_FOCUS_0,
        HEADER_MENU_UNFOCUS_0,
        HEADER_MENU_FOCUS_X,
        PLAYER_CLIP_RELATE_FOCUS,
        LIVE_CHANNEL_LIVE,
        LIVE_CHANNEL_SCHEDULE,
        VOD_REW_FFW,
        THUMB_PREVIEW_ITEM_FOCUS,
        LIVE_CHANNEL_NEXT,
        LIVE_CHANNEL_BACK,
        REFRESH_HOME,
        REFRESH_FILM_DETAIL,
        REFRESH_PROGRAM_DETAIL,
        REFRESH_ALL_CHANNEL,
        NO_THUMB_PREVIEW,
        REFRESH_PROFILE,
        SELECTED_PROFILE,
        ACTION_SCREEN_OFF,
        ACTION_SCREEN_ON,
        ERROR_RETRY,
        DISABLE_MENU_FOCUS,
        ENABLE_MENU_FOCUS,
        ENABLE_CENTER_LOCK,
        DISABLE_CENTER_LOCK,
        RELATE_NEED_FOCUS,
        REPORT_NEED_FOCUS,
        TOP_MENU_NEED_FOCUS,
        CHANNEL_LIST_ENABLE_CENTER_LOCK,
        CHANNEL_LIST_DISABLE_CENTER_LOCK,
        PROGRAM_LIST_ENABLE_CENTER_LOCK,
        PROGRAM_LIST_DISABLE_CENTER_LOCK,
        CHANNEL_NEED_FOCUS,
        QUICK_MENU_ENABLE_CENTER_LOCK,
        QUICK_MENU_DISABLE_CENTER_LOCK,
        UPDATE_VOTE_DATA,
        HIDE_VIDEO_INSEASON,
        SEEK_POSITION,
        ITEM_NEED_FOCUS
    }

    private Type type;
    /**
     * Null until payload is called.
     */
    private Object payLoad;

    public NotifyEvent(Type type) {
        this.type = type;
    }

    /**
     * Overwrites any earlier payload and returns this so calls can chain. Calling it twice keeps
     * only the last value.
     */
    public NotifyEvent payload(Object data) {
        payLoad = data;
        return this;
    }

    public Object getPayLoad() {
        return payLoad;
    }

    public Type getType() {
        return type;
    }
}
