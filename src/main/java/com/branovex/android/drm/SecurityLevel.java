package com.branovex.android.drm;

/**
 * Device security level of a DRM system. A lower level value means stronger protection, matching
 * the Widevine levels L1, L2 and L3.
 */
public enum SecurityLevel {
    SECURE_MEDIA_PATH(1),
    ROOT_OF_TRUST(2),
    SOFTWARE(3);

    public final int level;

    SecurityLevel(int level) {
        this.level = level;
    }

    @Override
    public String toString() {
        return name() + " (L" + level + ")";
    }
}
