package com.mimenix.cliptv.model;

import java.io.Serializable;

/**
 * A named entry of a film: a category, director, actor or manufacturer.
 */
public class StubObject implements Serializable {

    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
