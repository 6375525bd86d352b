/*
 * Holds a caption's start, end and text; the text defaults to empty.
 */
package com.mimenix.cliptv.player.sub;

public class Caption {

    public Time start;
    public Time end;
    public String content = "";
    public Caption() {

    }

}
