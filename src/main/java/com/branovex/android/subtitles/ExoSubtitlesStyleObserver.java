/*
 * Turns a SubtitlesStyle into settings on one ExoPlayer SubtitleView whenever the style changes. A
 * null style restores the system caption settings. Otherwise each colour, edge and typeface value
 * is used only when its flag is set, and the font scale multiplies ExoPlayer's default text size.
 */
package com.branovex.android.subtitles;

import com.google.android.exoplayer2.ui.CaptionStyleCompat;
import com.google.android.exoplayer2.ui.SubtitleView;

/**
 * Applies a {@link SubtitlesStyle} to an ExoPlayer {@link SubtitleView}. Values whose flag is not
 * set fall back to the style defaults.
 */
public class ExoSubtitlesStyleObserver implements SubtitlesStyleObserver {
    private final SubtitleView view;

    public ExoSubtitlesStyleObserver(SubtitleView view) {
        this.view = view;
    }

    @Override
    public void onStyleChange(SubtitlesStyle style) {
        // Null resets both the style and the text size to the user's system captioning
        // preferences.
        if (style == null) {
            view.setUserDefaultStyle();
            view.setUserDefaultTextSize();
            return;
        }
        view.setStyle(new CaptionStyleCompat(
                style.hasForegroundColor ? style.foregroundColor : SubtitlesStyle.DEFAULT_FOREGROUND_COLOR,
                style.hasBackgroundColor ? style.backgroundColor : SubtitlesStyle.DEFAULT_BACKGROUND_COLOR,
                style.hasWindowColor ? style.windowColor : SubtitlesStyle.DEFAULT_WINDOW_COLOR,
                style.hasEdgeType ? style.edgeType : SubtitlesStyle.DEFAULT_EDGE_TYPE,
                style.hasEdgeColor ? style.edgeColor : SubtitlesStyle.DEFAULT_EDGE_COLOR,
                style.hasTypeface ? style.typeface : SubtitlesStyle.DEFAULT_TYPEFACE));
        // A scale of zero or less counts as unset. A scale of 1.5 makes the text 1.5 times
        // ExoPlayer's default fraction of the view height.
        final float fontScale = style.fontScale > 0 ? style.fontScale : SubtitlesStyle.DEFAULT_FONT_SCALE;
        view.setFractionalTextSize(SubtitleView.DEFAULT_TEXT_SIZE_FRACTION * fontScale);
    }
}
