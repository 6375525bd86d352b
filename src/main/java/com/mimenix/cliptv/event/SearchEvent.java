package com.mimenix.cliptv.event;

/**
 * A new search keyword typed by the user.
 */
public class SearchEvent {

    private String keyword;

    public SearchEvent(String keyword) {
        this.keyword = keyword;
    }

    public String getKeyword() {
        return keyword;
    }
}
