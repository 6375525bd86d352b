package com.branovex.android.player;

import com.google.android.exoplayer2.drm.MediaDrmCallback;

import java.util.List;
import java.util.UUID;

/**
 * Adds the key IDs that belong to the most recent key request.
 */
interface ExtendedMediaDrmCallback extends MediaDrmCallback {

    /**
     * Provides list of key IDs of the last made request.
     */
    List<UUID> getSupportedKeyIdsForLastRequest();
}
