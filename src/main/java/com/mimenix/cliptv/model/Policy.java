/*
 * Serializable holder of one HTML content String, null until set.
 */
package com.mimenix.cliptv.model;

import java.io.Serializable;

public class Policy implements Serializable {

    /**
     * HTML text.
     */
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
