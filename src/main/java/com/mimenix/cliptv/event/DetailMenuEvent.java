package com.mimenix.cliptv.event;

/**
 * A choice made in a detail screen's menu, with the film or programme it concerns.
 */
public class DetailMenuEvent {
    public enum Type {
        CLEAR_CONTENT,
        PROGRAM_SEASON_SELECTED,
        PROGRAM_SUGGEST_SELECTED,
        SEASON_SELECTED,
        SOUND_SUB_SELECTED,
        SUGGEST_SELECTED
    }

    private Type type;
    private Object data;

    public DetailMenuEvent(Type type, Object data) {
        this.type = type;
        this.data = data;
    }

    public Type getType() {
        return type;
    }

    public Object getData() {
        return data;
    }
}
