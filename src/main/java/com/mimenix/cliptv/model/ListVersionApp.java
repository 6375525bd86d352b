/*
 * Serializable pair of a title and a list of VersionApp entries; getApps returns the stored list
 * itself, which callers then share with this object.
 */
package com.mimenix.cliptv.model;

import java.io.Serializable;
import java.util.List;

/**
 * A titled group of apps.
 */
public class ListVersionApp implements Serializable {

    private String title;
    private List<VersionApp> apps;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<VersionApp> getApps() {
        return apps;
    }

    public void setApps(List<VersionApp> apps) {
        this.apps = apps;
    }
}
