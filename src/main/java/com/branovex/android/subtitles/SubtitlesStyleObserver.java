package com.branovex.android.subtitles;

/**
 * Notified when the subtitle style changes.
 */
public interface SubtitlesStyleObserver {
    void onStyleChange(SubtitlesStyle style);
}
