package com.mimenix.webvttparser;

import java.io.Serializable;

/**
 * One WebVTT cue. For the seek preview, the cue's text is "sheetUrl#xywh=x,y,w,h": the thumbnail
 * is that rectangle of the sprite sheet image. For subtitles, the text is the caption.
 */
public class SubVtt implements Serializable {
    private static final long serialVersionUID = 1L;

    private String startTime;
    private long startTimeStamp;
    private long endTimeStamp;
    private String text;
    private String spriteSheetUrl;
    private int x;
    private int y;
    private int w;
    private int h;

    /**
     * @return the start as "HH:MM:SS.mmm", e.g. "00:01:05.000"
     */
    public String getStartTime() {
        return startTime;
    }

    /**
     * @return the start in whole seconds (milliseconds dropped)
     */
    public long getStartTimeStamp() {
        return startTimeStamp;
    }

    /**
     * @return the end in whole seconds (milliseconds dropped)
     */
    public long getEndTimeStamp() {
        return endTimeStamp;
    }

    /**
     * @return the cue's text; lines are joined with "\n"
     */
    public String getText() {
        return text;
    }

    /**
     * @return the part of the text before "#xywh=", or null when the cue is not a thumbnail
     */
    public String getSpriteSheetUrl() {
        return spriteSheetUrl;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getW() {
        return w;
    }

    public int getH() {
        return h;
    }

    void setTimes(long startMs, long endMs) {
        startTimeStamp = startMs / 1000;
        endTimeStamp = endMs / 1000;
        startTime = format(startMs);
    }

    void setText(String text) {
        this.text = text;
    }

    void setSprite(String url, int x, int y, int w, int h) {
        spriteSheetUrl = url;
        this.x = x;
        this.y = y;
        this.w = w;
        this.h = h;
    }

    private static String format(long ms) {
        long hours = ms / 3600000;
        long minutes = ms / 60000 % 60;
        long seconds = ms / 1000 % 60;
        long millis = ms % 1000;
        return String.format(java.util.Locale.US, "%02d:%02d:%02d.%03d", hours, minutes, seconds, millis);
    }
}
