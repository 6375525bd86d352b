/*
 * Reads the security level of each supported hardware scheme from a short-lived MediaDrm instance
 * and stores it in the map passed in by DrmUtils.getDeviceSecurityLevel, which holds LOCK for the
 * whole call. Playready is probed before Widevine, and each instance is released in finally
 * whether or not the read worked.
 */
package com.branovex.android.drm;

import android.annotation.TargetApi;
import android.media.UnsupportedSchemeException;
import android.os.Build;
import androidx.collection.SimpleArrayMap;

import com.branovex.android.SdkConsts;
import com.google.android.exoplayer2.drm.UnsupportedDrmException;

import java.util.List;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
class DrmUtilsV18 {
    static void initSecurityLevelsV18(SimpleArrayMap<Drm, SecurityLevel> deviceSecurityLevel) {
        final List<Drm> supportedDrmList = DrmUtils.getSupportedDRM();
        if (supportedDrmList.contains(Drm.Playready)) {
            BranovexMediaDrm mediaDrm = null;
            try {
                // An unsupported scheme leaves Playready without an entry, and the Widevine probe
                // still runs.
                mediaDrm = DrmUtils.createMediaDrm(SdkConsts.PLAYREADY_UUID);
                deviceSecurityLevel.put(Drm.Playready, getSecurityLevelFromMediaDrm(mediaDrm));
            } catch (UnsupportedSchemeException | UnsupportedDrmException e) {
                // NOP
            } finally {
                if (mediaDrm != null) {
                    mediaDrm.release();
                }
            }
        }
        if (supportedDrmList.contains(Drm.Widevine)) {
            BranovexMediaDrm mediaDrm = null;
            try {
                // With FORCE_WIDEVINE_L3 set, createMediaDrm requests L3 first, so a successful
                // force is read back as L3 and maps to SOFTWARE.
                mediaDrm = DrmUtils.createMediaDrm(SdkConsts.WIDEVINE_UUID);
                deviceSecurityLevel.put(Drm.Widevine, getSecurityLevelFromMediaDrm(mediaDrm));
            } catch (UnsupportedSchemeException | UnsupportedDrmException e) {
                return;
            } finally {
                if (mediaDrm != null) {
                    mediaDrm.release();
                }
            }
        }
    }

    /**
     * L1 maps to SECURE_MEDIA_PATH and L2 to ROOT_OF_TRUST. Any other value gives SOFTWARE, and so
     * do a null property, since a switch on null throws, and a failed read.
     */
    private static SecurityLevel getSecurityLevelFromMediaDrm(BranovexMediaDrm mediaDrm) {

        try {
            String securityLevelProperty = mediaDrm.getPropertyString("securityLevel");
            switch (securityLevelProperty) {
                case "L1":
                    return SecurityLevel.SECURE_MEDIA_PATH;
                case "L2":
                    return SecurityLevel.ROOT_OF_TRUST;
            }
        } catch (Exception e) {
            // NOP
        }
        return SecurityLevel.SOFTWARE;
    }
}
