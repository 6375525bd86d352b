package com.branovex.android.subtitles;

/**
 * Builds previews based on ExoPlayer's SubtitleView.
 */
public class ExoSubtitlesPreviewBuilder implements SubtitlesPreviewBuilder {
    @Override
    public SubtitlesPreview build() {
        return new ExoSubtitlesPreview();
    }
}
