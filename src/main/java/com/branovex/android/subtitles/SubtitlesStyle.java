/*
 * A plain holder for subtitle styling values, with shared defaults. Each has* flag is meant to
 * mark whether its paired value was set. ExoSubtitlesPreview reads only the values, not the flags,
 * regionColor or fontScale.
 */
package com.branovex.android.subtitles;

import android.graphics.Color;
import android.graphics.Typeface;

import com.google.android.exoplayer2.ui.CaptionStyleCompat;

public class SubtitlesStyle {
    /**
     * These defaults are static and not final, so a change made anywhere applies to every reader.
     */
    public static int DEFAULT_FOREGROUND_COLOR = Color.WHITE;
    public static int DEFAULT_BACKGROUND_COLOR = Color.TRANSPARENT;
    public static int DEFAULT_WINDOW_COLOR = Color.TRANSPARENT;
    public static int DEFAULT_EDGE_COLOR = Color.TRANSPARENT;
    public static int DEFAULT_REGION_COLOR = Color.TRANSPARENT;
    public static int DEFAULT_EDGE_TYPE = CaptionStyleCompat.EDGE_TYPE_NONE;
    public static float DEFAULT_FONT_SCALE = 1.0f;
    public static Typeface DEFAULT_TYPEFACE = Typeface.DEFAULT;

    /**
     * A new instance starts with every flag false, every color 0 (which is Color.TRANSPARENT),
     * edgeType 0, fontScale 0 and typeface null. The DEFAULT_ constants are not applied
     * automatically.
     */
    public boolean hasForegroundColor;
    public int foregroundColor;

    public boolean hasBackgroundColor;
    public int backgroundColor;

    public boolean hasWindowColor;
    public int windowColor;

    public boolean hasEdgeType;
    public int edgeType;

    public boolean hasEdgeColor;
    public int edgeColor;

    public int regionColor;
    public boolean hasRegionColor;

    public boolean hasTypeface;
    public Typeface typeface;

    /**
     * Unlike the other values, fontScale has no has* flag.
     */
    public float fontScale;
}
