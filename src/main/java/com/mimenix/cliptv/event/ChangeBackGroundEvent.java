package com.mimenix.cliptv.event;

/**
 * Asks the screen to change its background to the cover of data; the Type says what data is.
 */
public class ChangeBackGroundEvent {
    public enum Type {
        UPDATE_FILM_COVER,
        UPDATE_MENU_COVER,
        UPDATE_PROGRAM_COVER
    }

    private Type type;
    private Object data;

    public ChangeBackGroundEvent(Type type, Object data) {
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
