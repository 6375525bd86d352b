/*
 * InitDataProvider for chunk-based sources that keeps the chunk source together with the
 * DrmInitData read from the manifest, both fixed at construction.
 */
package com.branovex.android.player;

import com.google.android.exoplayer.chunk.ChunkSource;
import com.google.android.exoplayer.drm.DrmInitData;

class ChunkSourceInitDataProvider implements TrackRendererPlugin.InitDataProvider {
    private final DrmInitData manifestInitData;
    private final ChunkSource chunkSource;

    public ChunkSourceInitDataProvider(ChunkSource chunkSource, DrmInitData initData) {
        this.chunkSource = chunkSource;
        this.manifestInitData = initData;
    }

}
