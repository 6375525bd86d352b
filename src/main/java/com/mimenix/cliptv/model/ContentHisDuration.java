/*
 * Pairs an id with a type string; the one-argument constructor sets type to "CLIP".
 */
package com.mimenix.cliptv.model;

public class ContentHisDuration {
    public String id;
    public String type;

    public ContentHisDuration(String id){
        this.id = id;
        this.type = "CLIP";
    }

    public ContentHisDuration(String id,String type){
        this.id = id;
        this.type = type;
    }
}
