package com.branovex.android.subtitles;

/**
 * Creates subtitle previews for the registered subtitle renderer.
 */
public interface SubtitlesPreviewBuilder {
    SubtitlesPreview build();
}
