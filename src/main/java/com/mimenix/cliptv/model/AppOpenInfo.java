/*
 * Serializable pair of an app name and an open time, both written through setters; the no-argument
 * constructor leaves name null and timeOpen 0 until then.
 */
package com.mimenix.cliptv.model;

import java.io.Serializable;

/**
 * The app last opened from this app, and when (System.currentTimeMillis()).
 */
public class AppOpenInfo implements Serializable {

    private String name;
    private long timeOpen;

    public AppOpenInfo() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getTimeOpen() {
        return timeOpen;
    }

    public void setTimeOpen(long timeOpen) {
        this.timeOpen = timeOpen;
    }
}
