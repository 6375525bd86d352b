/*
 * Extends ExoPlayer's raw DrmSessionManager with a close() method. T appears in none of its
 * members.
 */
package com.branovex.android.drm;

import com.google.android.exoplayer2.drm.DrmSessionManager;
import com.google.android.exoplayer2.drm.ExoMediaCrypto;

public interface DrmLicenseManager<T extends ExoMediaCrypto> extends DrmSessionManager {
    void close();
}
