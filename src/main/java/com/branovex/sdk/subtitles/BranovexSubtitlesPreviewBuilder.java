package com.branovex.sdk.subtitles;

import com.branovex.android.subtitles.SubtitlesPreview;
import com.branovex.android.subtitles.SubtitlesPreviewBuilder;

/**
 * Builds previews rendered by the subtitles plugin's own renderer.
 */
public class BranovexSubtitlesPreviewBuilder implements SubtitlesPreviewBuilder {
    @Override
    public SubtitlesPreview build() {
        return new BranovexSubtitlesPreview();
    }
}
