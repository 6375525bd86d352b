package com.branovex.android.drm;

/**
 * The DRM systems the SDK can play. The ordinal is written into parcels, so the order of the
 * constants must not change.
 */
public enum Drm {
    Widevine, Playready, Oma, BestAvailable
}
