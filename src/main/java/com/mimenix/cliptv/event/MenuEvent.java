/*
 * Immutable record of a menu title, an open flag and a section type among TV, FILM and SHOW, all
 * set by the single constructor.
 */
package com.mimenix.cliptv.event;

public class MenuEvent {
    private String title;
    private boolean isOpen;
    private Type type;

    public MenuEvent(String title, boolean isOpen, Type type) {
        this.title = title;
        this.isOpen = isOpen;
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public boolean isOpen() {
        return isOpen;
    }

    public Type getType() {
        return type;
    }

    public enum Type {
        TV, FILM, SHOW
    }
}
