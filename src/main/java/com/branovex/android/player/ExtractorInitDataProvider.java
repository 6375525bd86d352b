/*
 * InitDataProvider for extractor-based sources that keeps the ExtractorSampleSource given at
 * construction and a private lock object.
 */
package com.branovex.android.player;

import com.google.android.exoplayer.extractor.ExtractorSampleSource;

class ExtractorInitDataProvider implements TrackRendererPlugin.InitDataProvider {
    private final ExtractorSampleSource sampleSource;
    private final Object lock = new Object();

    ExtractorInitDataProvider(ExtractorSampleSource sampleSource) {
        this.sampleSource = sampleSource;
    }

}
