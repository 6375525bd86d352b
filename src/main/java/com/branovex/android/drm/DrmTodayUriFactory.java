/*
 * Builds the parts of a DRMtoday license request from a DrmTodayConfiguration. One part is the
 * HTTP request properties, which are written into a map the caller supplies. The other is a
 * license URI builder carrying identity, request id, timestamp and optional asset and variant
 * query parameters. The one-argument createLicenseUri stamps the current UTC time, and the
 * two-argument form accepts any drmTime string. It returns the builder, so callers can append more
 * before building.
 */
package com.branovex.android.drm;

import android.net.Uri;
import android.util.Base64;
import android.util.Log;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class DrmTodayUriFactory {

    /**
     * SimpleDateFormat keeps mutable state, so every use of this shared public instance must
     * synchronize on it, as getTimeStampInISO8601Format does. The static block fixes it to UTC,
     * which makes the literal 'Z' suffix accurate.
     */
    public final static DateFormat TIME_FORMAT = new SimpleDateFormat("yyyyMMdd'T'HHmmss.SSS'Z'", Locale.US);
    static {
        TIME_FORMAT.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    public static void appendRequestProperties(DrmTodayConfiguration config, Map<String, String> requestProperties) {
        String customData = config.getCustomDataJSON();
        Log.d("DrmTodayUriFactory", "DRMToday Custom data: " + customData);
        // NO_WRAP keeps the Base64 text on one line, as a header value requires. The JSON becomes
        // bytes in the platform default charset, which is UTF-8 on Android.
        requestProperties.put("dt-custom-data", Base64.encodeToString(customData.getBytes(), Base64.NO_WRAP));

        if (config.authToken != null) {
            Log.d("DrmTodayUriFactory", "Adding authToken to request properties");
            requestProperties.put("x-dt-auth-token", config.authToken);
        }

        // Content-Type is set only for PlayReady and Widevine. For other DRMs, any value already
        // in the caller's map stays as it is.
        if (config.drm == Drm.Playready) {
            Log.d("DrmTodayUriFactory", "Setting content-type to text/xml");
            requestProperties.put("Content-Type", "text/xml");
        } else if (config.drm == Drm.Widevine) {
            Log.d("DrmTodayUriFactory", "Setting content-type to application/octet-stream");
            requestProperties.put("Content-Type", "application/octet-stream");
        }

        if (config.drm == Drm.Playready) {
            Log.d("DrmTodayUriFactory", "Setting SOAPAction for PlayReady request");
            requestProperties.put("SOAPAction", "http://schemas.microsoft.com/DRM/2007/03/protocols/AcquireLicense");
        }
    }

    public static Uri.Builder createLicenseUri(DrmTodayConfiguration configuration) {
        return createLicenseUri(configuration, getTimeStampInISO8601Format());
    }

    /**
     * Only the url field is checked for null. In mobile mode, getUrl takes the roap URL instead,
     * so a valid url field does not guarantee that value is set. The query parameters are appended
     * in a fixed order, and assetId and variantId are added only when non-empty.
     */
    public static Uri.Builder createLicenseUri(DrmTodayConfiguration configuration, String drmTime) {
        if (configuration == null) {
            throw new NullPointerException("No DRMToday configuration specified");
        }
        if (configuration.url == null) {
            throw new NullPointerException("No DRMToday URL specified in configuration");
        }

        Uri.Builder uri = Uri.parse(configuration.getUrl()).buildUpon();
        uri.appendQueryParameter("logRequestId", configuration.requestId)
                .appendQueryParameter("sessionId", configuration.sessionId)
                .appendQueryParameter("userId", configuration.userId)
                .appendQueryParameter("drmTime", drmTime);

        if (configuration.assetId != null && !configuration.assetId.isEmpty()) {
            uri.appendQueryParameter("assetId", configuration.assetId);
        }

        if (configuration.variantId != null && !configuration.variantId.isEmpty()) {
            uri.appendQueryParameter("variantId", configuration.variantId);
        }

        return uri;
    }

    private static String getTimeStampInISO8601Format() {
        Date now = new Date();
        now.setTime(System.currentTimeMillis());
        String timeStamp;
        synchronized (TIME_FORMAT) {
            timeStamp = TIME_FORMAT.format(now);
        }
        return timeStamp;
    }
}
