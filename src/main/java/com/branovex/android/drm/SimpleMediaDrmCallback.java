/*
 * Sends the DRM system's key and provisioning requests over HTTP and returns the server's response
 * bytes to ExoPlayer. The two requests are built differently. Key requests use the configuration's
 * URL and headers. Provisioning requests use only the data carried by the request. Both go through
 * DrmUtils.executePost, and an IOException from it is rethrown as a MediaDrmCallbackException.
 */
package com.branovex.android.drm;

import android.net.Uri;
import android.text.TextUtils;

import com.google.android.exoplayer2.drm.ExoMediaDrm;
import com.google.android.exoplayer2.drm.MediaDrmCallback;
import com.google.android.exoplayer2.drm.MediaDrmCallbackException;
import com.google.android.exoplayer2.upstream.DataSpec;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Posts key requests to the license URL of a plain {@link DrmConfiguration}. The configuration's
 * request parameters are sent as request headers. Without a configured URL the license server URL
 * of the key request is used.
 */
public class SimpleMediaDrmCallback implements MediaDrmCallback {

    private final DrmConfiguration configuration;

    public SimpleMediaDrmCallback(DrmConfiguration configuration) {
        this.configuration = configuration;
    }

    @Override
    public byte[] executeProvisionRequest(UUID uuid, ExoMediaDrm.ProvisionRequest request) throws MediaDrmCallbackException {
        // The provisioning data is turned into a String with the platform default charset and
        // appended to the default URL as a query value; nothing is sent as a body or as headers.
        final String url = request.getDefaultUrl() + "&signedRequest=" + new String(request.getData());
        try {
            return DrmUtils.executePost(url, null, null);
        } catch (IOException e) {
            throw toCallbackException(url, e);
        }
    }

    @Override
    public byte[] executeKeyRequest(UUID uuid, ExoMediaDrm.KeyRequest request) throws MediaDrmCallbackException {
        // An empty or null configured URL falls back to the URL carried by the key request.
        String url = configuration.url;
        if (TextUtils.isEmpty(url)) {
            url = request.getLicenseServerUrl();
        }
        final Map<String, String> requestProperties = new HashMap<>();
        // Parameters with a null value are left out, and the others are sent as their toString()
        // text. For example, a parameter retries=3 becomes the header "retries: 3".
        if (configuration.requestParameters != null) {
            for (String key : configuration.requestParameters.keySet()) {
                final Object value = configuration.requestParameters.get(key);
                if (value != null) {
                    requestProperties.put(key, value.toString());
                }
            }
        }
        try {
            return DrmUtils.executePost(url, request.getData(), requestProperties);
        } catch (IOException e) {
            throw toCallbackException(url, e);
        }
    }

    private static MediaDrmCallbackException toCallbackException(String url, Exception cause) {
        // A null URL becomes Uri.EMPTY. The exception then reports empty response headers and zero
        // bytes loaded, because the failure carries no response data.
        final Uri uri = url == null ? Uri.EMPTY : Uri.parse(url);
        return new MediaDrmCallbackException(new DataSpec(uri), uri,
                Collections.<String, java.util.List<String>>emptyMap(), 0, cause);
    }
}
