/*
 * Fetches DRM provisioning and license responses over HTTP POST for ExoPlayer's PlayReady
 * sessions. Provisioning posts the request data to the URL the platform supplies, while key
 * requests go to a license URI and headers derived from the stored DrmTodayConfiguration. Every
 * I/O failure is wrapped in a DrmTodayException carrying a numeric code and then in the
 * MediaDrmCallbackException that the interface allows.
 */
package com.branovex.android.player;

import android.annotation.TargetApi;
import android.net.Uri;
import android.util.Log;

import com.branovex.android.drm.DrmTodayConfiguration;
import com.branovex.android.drm.DrmTodayException;
import com.branovex.android.drm.DrmTodayUriFactory;
import com.branovex.android.drm.DrmUtils;
import com.google.android.exoplayer2.drm.ExoMediaDrm;
import com.google.android.exoplayer2.drm.MediaDrmCallbackException;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.drm.MediaDrmCallback;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * MediaDrmCallback that requests PlayReady licenses from DRMtoday.
 */
@TargetApi(18)
class PlayreadyDrmTodayCallback implements MediaDrmCallback {

    private final DrmTodayConfiguration configuration;

    public PlayreadyDrmTodayCallback(DrmTodayConfiguration configuration) {
        this.configuration = configuration;
    }

    @Override
    public byte[] executeProvisionRequest(UUID uuid, ExoMediaDrm.ProvisionRequest request) throws MediaDrmCallbackException {
        try {
            // Null request properties, so only the platform's provisioning URL and payload are
            // sent.
            return DrmUtils.executePost(request.getDefaultUrl(),
                    request.getData(), null);
        } catch (IOException e) {
            throw callbackException(new DrmTodayException("Provisioning failed", 5, e));
        }
    }

    @Override
    public byte[] executeKeyRequest(UUID uuid, ExoMediaDrm.KeyRequest request) throws MediaDrmCallbackException {

        // The base URI comes from the configuration on each call, and appendEncodedPath adds the
        // fixed path with its slashes left unescaped.
        final Uri.Builder builder = DrmTodayUriFactory.createLicenseUri(configuration);
        builder.appendEncodedPath("license-proxy-headerauth/drmtoday/RightsManager.asmx");
        final Uri licenseUri = builder.build();

        Map<String, String> requestProperties = new HashMap<>();
        // Fills the map with whatever headers the configuration requires; the license request
        // carries these, unlike provisioning.
        DrmTodayUriFactory.appendRequestProperties(configuration, requestProperties);

        Log.i("PR-DRMTodayCallback", "Executing DRMToday request to : " + licenseUri);

        try {
            return DrmUtils.executePost(licenseUri,
                    request.getData(), requestProperties);

        } catch (FileNotFoundException e) {
            // Must be caught before IOException, which it extends; this case keeps no cause, only
            // its own code.
            throw callbackException(new DrmTodayException("License Key not found", 3));
        } catch (IOException e) {
            throw callbackException(new DrmTodayException("Error during license acquisition", 4, e));
        }
    }

    /**
     * MediaDrmCallback may only throw MediaDrmCallbackException, so the DRMtoday error travels as its
     * cause.
     */
    private static MediaDrmCallbackException callbackException(DrmTodayException e) {
        // No request details are attached: an empty URI, no response headers and zero bytes
        // loaded.
        return new MediaDrmCallbackException(new DataSpec(Uri.EMPTY), Uri.EMPTY, Collections.<String, List<String>>emptyMap(), 0, e);
    }
}
