package com.mimenix.cliptv.player.sub;

import java.util.TreeMap;

/**
 * The captions of one subtitle file, in time order.
 */
public class TimedTextObject {

    /**
     * Name given to the parser for the file.
     */
    public String fileName;

    /**
     * Captions keyed by start time in milliseconds, so values() runs in time order. Captions that
     * start at the same millisecond get the next free key, keeping their order in the file.
     */
    public TreeMap<Integer, Caption> captions = new TreeMap<>();

    void addCaption(Caption caption) {
        int key = caption.start.mseconds;
        while (captions.containsKey(key)) {
            key++;
        }
        captions.put(key, caption);
    }
}
