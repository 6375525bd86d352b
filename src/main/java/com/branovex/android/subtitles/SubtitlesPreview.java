package com.branovex.android.subtitles;

import android.content.Context;
import android.view.View;

/**
 * A view that shows sample text in the current subtitle style.
 */
public interface SubtitlesPreview extends SubtitlesStyleObserver {

    /**
     * Returns the preview view, creating it with the given context on the first call.
     */
    View getView(Context context);

    void setText(String text);
}
