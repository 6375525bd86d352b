package com.branovex.android.player;

import com.google.android.exoplayer2.metadata.Metadata;

import java.util.List;

/**
 * Receives timed metadata (for example ID3 frames) of the stream.
 */
public interface MetadataListener {
    void onMetadata(List<Metadata.Entry> metadata);
}
