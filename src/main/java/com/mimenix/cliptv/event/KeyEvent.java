/*
 * Wraps a keyboard input in one of two forms chosen by the constructor, and the type field records
 * which form the other fields hold.
 */
package com.mimenix.cliptv.event;

public class KeyEvent {
    private int keyCode;
    private android.view.KeyEvent event;
    private Type type;
    private Object key;

    public Object getKey() {
        return key;
    }

    public Type getType() {
        return type;
    }

    /**
     * key stays null here, and the type is always SOFT_KEYBOARD_EVENT.
     */
    public KeyEvent(int keyCode, android.view.KeyEvent event) {
        this.keyCode = keyCode;
        this.event = event;
        this.type = Type.SOFT_KEYBOARD_EVENT;
    }

    /**
     * keyCode stays 0 and event stays null here; the caller picks the type.
     */
    public KeyEvent(Object key, Type type) {
        this.key = key;
        this.type = type;
    }

    public int getKeyCode() {
        return keyCode;
    }

    public android.view.KeyEvent getEvent() {
        return event;
    }

    public enum Type {
        SOFT_KEYBOARD_EVENT,
        VIRTUAL_KEYBOARD_EVENT
    }
}
