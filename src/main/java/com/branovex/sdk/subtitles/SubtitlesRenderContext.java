package com.branovex.sdk.subtitles;

import android.content.Context;
import android.graphics.Canvas;

import com.branovex.android.subtitles.SubtitlesStyle;

/**
 * State handed to the native renderer ({@link SubtitleParserHelper#render}) for one draw pass:
 * the context used to resolve fonts, the user's style overrides and the canvas being drawn on.
 */
public class SubtitlesRenderContext {
    public final Context context;
    public SubtitlesStyle overrideStyle;
    public Canvas canvas;

    public SubtitlesRenderContext(Context context) {
        this.context = context;
    }
}
