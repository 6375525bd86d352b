package com.mimenix.cliptv.player.sub;

/**
 * A point in a subtitle's timeline.
 */
public class Time {

    /**
     * Milliseconds from the start of the video.
     */
    public int mseconds;

    public Time(int mseconds) {
        this.mseconds = mseconds;
    }

    /**
     * Reads an SRT time "hh:mm:ss,mmm" (a '.' before the milliseconds is accepted too, and the
     * hours may have any number of digits), e.g. "00:01:02,500" is 62500 ms.
     *
     * @throws NumberFormatException if value has another form
     */
    public static Time fromSrt(String value) {
        String[] parts = value.trim().replace('.', ',').split("[:,]");
        if (parts.length != 4) {
            throw new NumberFormatException("Not an SRT time: " + value);
        }
        int hours = Integer.parseInt(parts[0]);
        int minutes = Integer.parseInt(parts[1]);
        int seconds = Integer.parseInt(parts[2]);
        int millis = Integer.parseInt(parts[3]);
        return new Time(((hours * 60 + minutes) * 60 + seconds) * 1000 + millis);
    }
}
