/*
 * Holds one chapter marker: a start position, an optional title and image Uri, and an end
 * position. The shorter constructors chain down to the four-argument one, filling in null for the
 * missing title or image and -1 for the end position.
 */
package com.branovex.android.player;

import android.net.Uri;

public class Chapter {
    public final long positionMs;
    public final String title;
    public final Uri imageUrl;
    private long endPositionMs;

    public Chapter(long positionMs) {
        this(positionMs, null);
    }

    public Chapter(long positionMs, String title) {
        this(positionMs, title, null);
    }

    public Chapter(long positionMs, String title, Uri imageUrl) {
        this(positionMs, -1, title, imageUrl);
    }

    public Chapter(long positionMs, long endPositionMs, String title, Uri imageUrl) {
        this.positionMs = positionMs;
        this.endPositionMs = endPositionMs;
        this.title = title;
        this.imageUrl = imageUrl;
    }

}
