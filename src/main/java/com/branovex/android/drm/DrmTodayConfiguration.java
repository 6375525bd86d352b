/*
 * Configuration for the DRMtoday license service. It adds user, session and merchant identity,
 * asset and variant ids, an auth token and an optional "mobile" mode on top of DrmConfiguration.
 * Instances come only from Builder, which checks required fields, demands an asset id for OMA and
 * generates a random request id. DrmTodayUriFactory reads getCustomDataJSON, getUrl and the public
 * fields to build the license request headers and URI. In mobile mode, getUrl derives the license
 * URL from the roap base URL plus a per-DRM path instead of the environment URL.
 */
package com.branovex.android.drm;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class DrmTodayConfiguration extends DrmConfiguration implements Parcelable {
    public final String assetId;
    public final String merchant;
    public final String requestId;
    public final String userId;
    public final String sessionId;
    public final String authToken;
    public final String variantId;
    public final boolean isDRMTodayMobile;
    public final String drmTodayMobileRoapUrl;
    public final List<String> additionalAssetIds;
    /**
     * Public and mutable. getUrl falls back to the same hard-coded paths if an entry is missing.
     */
    public static final Map<Drm, String> DRMTODAY_ONBOARD_PATHS = new HashMap<>();
    private final String omaActivationServerUrl;

    static {
        // These are all relative to the drmtoday-mobile-roap server's base URL
        DRMTODAY_ONBOARD_PATHS.put(Drm.Oma, "cmlaoma/");
        DRMTODAY_ONBOARD_PATHS.put(Drm.Widevine, "widevine/");
        DRMTODAY_ONBOARD_PATHS.put(Drm.Playready, "Rightsmanager.asmx");
    }

    /**
     * environmentUri becomes the parent's url. drm passes through DrmUtils.selectBestDrm in the
     * parent, so the stored drm can differ from this argument.
     */
    private DrmTodayConfiguration(String userId, String sessionId, String merchant, String environmentUri, String assetId, Drm drm, Drm audioDrm,
                                  String requestId, String authToken, String variantId, boolean playClearSamplesWithoutKeys,
                                  String offline, Bundle requestParameters, boolean isDRMTodayMobile,
                                  List<String> additionalAssetIds, String drmTodayMobileRoapUrl, String omaActivationServerUrl) {
        super(environmentUri, playClearSamplesWithoutKeys, drm, audioDrm, offline, requestParameters);
        this.userId = userId;
        this.sessionId = sessionId;
        this.merchant = merchant;
        this.assetId = assetId;
        this.requestId = requestId;
        this.authToken = authToken;
        this.variantId = variantId;
        this.isDRMTodayMobile = isDRMTodayMobile;
        this.drmTodayMobileRoapUrl = drmTodayMobileRoapUrl;
        this.additionalAssetIds = additionalAssetIds;
        this.omaActivationServerUrl = omaActivationServerUrl;
    }

    /**
     * Java evaluates constructor arguments left to right, so the reads run in exactly the order
     * writeToParcel writes. The parent's Parcel constructor and its layout are not used here, and
     * the DRM values pass through DrmUtils again via super.
     */
    private DrmTodayConfiguration(Parcel in) {
        this(in.readString(), in.readString(), in.readString(),
                in.readString(), in.readString(), Drm.values()[in.readInt()],
                Drm.values()[in.readInt()], in.readString(), in.readString(),
                in.readString(), in.readByte() == 1, in.readString(),
                in.readBundle(DrmTodayConfiguration.class.getClassLoader()),
                in.readByte() == 1, in.createStringArrayList(), in.readString(),
                in.readString());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order must match the argument order of the Parcel constructor one for one. The
        // parent's writeToParcel is not called, so only the values listed here are written.
        dest.writeString(userId);
        dest.writeString(sessionId);
        dest.writeString(merchant);
        dest.writeString(url);
        dest.writeString(assetId);
        dest.writeInt(drm.ordinal());
        dest.writeInt(audioDrm.ordinal());
        dest.writeString(requestId);
        dest.writeString(authToken);
        dest.writeString(variantId);
        dest.writeByte((byte) (playClearSamplesWithoutKeys ? 1 : 0));
        dest.writeString(offlineId);
        dest.writeBundle(requestParameters);
        dest.writeByte((byte) (isDRMTodayMobile ? 1 : 0));
        dest.writeStringList(additionalAssetIds);
        dest.writeString(drmTodayMobileRoapUrl);
        dest.writeString(omaActivationServerUrl);
    }

    @Override
    public String toString() {
        return "DrmTodayConfiguration {"
                + "drm=" + drm
                + ", environment='" + url + '\''
                + '}';
    }

    /**
     * Produces a compact JSON object with exactly userId, sessionId and merchant.
     * DrmTodayUriFactory Base64-encodes it into the dt-custom-data header.
     */
    public String getCustomDataJSON() {
        JSONObject json = new JSONObject();
        try {
            json.put("userId", userId);
            json.put("sessionId", sessionId);
            json.put("merchant", merchant);
            return json.toString();
        } catch (JSONException e) {
            throw new RuntimeException("Unable to encode request data: " + e.getMessage(), e);
        }
    }

    /**
     * Outside mobile mode this is simply the environment URL. In mobile mode it is the roap base
     * URL with an encoded path appended for the DRM. Example: a base path "/roap/" with Widevine
     * becomes "/roap/widevine/". Any DRM other than OMA, Widevine or PlayReady throws.
     */
    public String getUrl() {
        if (!isDRMTodayMobile) {
            return this.url;
        }

        // Build the URL from the Roap server base URL and the DRM specific path
        Uri.Builder uriBuilder = Uri.parse(drmTodayMobileRoapUrl).buildUpon();

        String defaultPath = DRMTODAY_ONBOARD_PATHS.get(drm);
        switch (drm) {
            case Oma:
                if (defaultPath == null) {
                    defaultPath = "cmlaoma/";
                }
                uriBuilder.appendEncodedPath(defaultPath);
                break;
            case Widevine:
                if (defaultPath == null) {
                    defaultPath = "widevine/";
                }
                uriBuilder.appendEncodedPath(defaultPath);
                break;
            case Playready:
                if (defaultPath == null) {
                    defaultPath = "Rightsmanager.asmx";
                }
                uriBuilder.appendEncodedPath(defaultPath);
                break;
            default:
                throw new RuntimeException("DRMtoday Onboard server does not support " + drm);
        }

        return uriBuilder.build().toString();
    }

    /**
     * Never returns null. The result is empty outside mobile mode or when no activation URL was
     * set.
     */
    public String getOmaActivationServerUrl() {
        if (isDRMTodayMobile && omaActivationServerUrl != null) {
            return omaActivationServerUrl;
        } else {
            return "";
        }
    }

    public static final Creator<DrmTodayConfiguration> CREATOR = new Creator<DrmTodayConfiguration>() {
        @Override
        public DrmTodayConfiguration createFromParcel(Parcel in) {
            return new DrmTodayConfiguration(in);
        }

        @Override
        public DrmTodayConfiguration[] newArray(int size) {
            return new DrmTodayConfiguration[size];
        }
    };

    /**
     * The constructor fixes the identity fields and the DRM. It defaults to the SOFTWARE security
     * level, plays clear samples without keys and has mobile mode off. audioDrm starts null and is
     * resolved by DrmUtils when the configuration is built.
     */
    public static class Builder {
        private final String uri;
        private final String userId;
        private final String sessionId;
        private final String merchant;
        private final Drm drm;
        private String assetId;
        private SecurityLevel securityLevel;
        private boolean playClearSamplesWithoutKeys;
        private Drm audioDrm;
        private String authToken;
        private String variantId;
        private boolean isDRMTodayMobile;
        private List<String> additionalAssetIds;
        private String offlineId;
        private String drmTodayMobileRoapUrl;
        private String omaActivationServerUrl;

        /**
         * Passes a null asset id, so get() throws for OMA unless assetId(...) is called first.
         */
        @Deprecated
        public Builder(String uri, String userId, String sessionId, String merchant, Drm drm) {
            this(uri, userId, sessionId, merchant, null, drm);
        }

        /**
         * Each required value must be non-null and must not be blank after trimming. The DRM is
         * checked through its toString. The asset id is not checked here and may be null.
         */
        public Builder(String uri, String userId, String sessionId, String merchant, String assetId, Drm drm) {
            assertNotNullOrEmpty("Environment URI", uri);
            assertNotNullOrEmpty("User ID", userId);
            assertNotNullOrEmpty("Session ID", sessionId);
            assertNotNullOrEmpty("Merchant", merchant);
            assertNotNullOrEmpty("DRM", drm);

            this.uri = uri;
            this.userId = userId;
            this.sessionId = sessionId;
            this.merchant = merchant;
            this.drm = drm;
            this.assetId = assetId;
            this.securityLevel = SecurityLevel.SOFTWARE;
            this.playClearSamplesWithoutKeys = true;
            this.isDRMTodayMobile = false;
        }

        public Builder assetId(String assetId) {
            assertNotNullOrEmpty("Asset ID", assetId);
            this.assetId = assetId;
            return this;
        }

        /**
         * OMA for either video or audio requires an asset id. Every call generates a new request
         * id and a new empty request-parameter Bundle, so two configurations built from one
         * Builder differ in requestId.
         */
        public DrmTodayConfiguration get() {
            if ((this.drm == Drm.Oma || this.audioDrm == Drm.Oma) && this.assetId == null) {
                throw new NullPointerException("NULL assetID is not permitted for OMA-DRM");
            }

            return new DrmTodayConfiguration(userId, sessionId, merchant, uri, assetId,
                    drm, audioDrm, generateRequestId(), authToken,
                    variantId, playClearSamplesWithoutKeys, offlineId,
                    new Bundle(),
                    isDRMTodayMobile, additionalAssetIds, drmTodayMobileRoapUrl,
                    omaActivationServerUrl);
        }

        /**
         * Turns 16 random bytes into 32 lowercase hex characters. The mask b & 0xff makes a
         * negative byte such as -1 format as "ff" rather than a sign-extended value.
         */
        private String generateRequestId() {
            byte[] requestIdBytes = new byte[16];
            new Random().nextBytes(requestIdBytes);

            StringBuilder sb = new StringBuilder(requestIdBytes.length * 2);
            for (byte b : requestIdBytes) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        }

        /**
         * Null throws NullPointerException, and whitespace-only text throws
         * IllegalArgumentException. Any object type is accepted because the check goes through
         * toString.
         */
        private static void assertNotNullOrEmpty(String name, Object value) {
            if (value == null) {
                throw new NullPointerException("NULL " + name + " not permitted");
            }
            if (value.toString().trim().isEmpty()) {
                throw new IllegalArgumentException("Empty " + name + " not permitted");
            }
        }
    }
}
