/*
 * Performs Widevine provisioning and license requests to DRMtoday for ExoPlayer's DRM sessions.
 * Provisioning posts to the request's default URL with its data appended as a signedRequest
 * parameter. A key request goes to the URL the request carries, or to a URI and headers built from
 * the configuration when that URL is empty. The JSON reply's supported key IDs are kept for the
 * last request, and its base64 license field is decoded into the returned key response. Transport
 * and parse failures become DRMtoday exceptions carried inside ExoPlayer's callback exception.
 */
package com.branovex.android.player;

import android.annotation.TargetApi;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.branovex.android.drm.DrmTodayConfiguration;
import com.branovex.android.drm.DrmTodayException;
import com.branovex.android.drm.DrmTodayUriFactory;
import com.branovex.android.drm.DrmUtils;
import com.google.android.exoplayer2.drm.ExoMediaDrm;
import com.google.android.exoplayer2.drm.MediaDrmCallbackException;
import com.google.android.exoplayer2.upstream.DataSpec;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Collections;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A DRM callback for DRM Today
 */
@TargetApi(18)
class WidevineDrmTodayCallback implements ExtendedMediaDrmCallback {
  private final DrmTodayConfiguration configuration;
  /**
   * This stays null until the first key response. Each response replaces it with a new list, and a
   * failure while reading supported_tracks empties an existing list rather than leaving it stale.
   */
  private List<UUID> keyIdsFromLastRequest;

  public WidevineDrmTodayCallback(DrmTodayConfiguration configuration) {
    this.configuration = configuration;
  }


  @Override
  public byte[] executeProvisionRequest(UUID uuid, ExoMediaDrm.ProvisionRequest request) throws MediaDrmCallbackException {
    // The request bytes become a string through the platform default charset and are appended
    // without URL encoding.
    final String url = request.getDefaultUrl() + "&signedRequest=" + new String((request.getData()));
    try {
      Log.i("DRMTodayCallback", "Executing DRMToday Provisioning request to : " + url);
      return DrmUtils.executePost(url, null, null);
    } catch (IOException e) {
      throw callbackException(new DrmTodayException("Provisioning failed", 5, e));
    }
  }

  @Override
  public byte[] executeKeyRequest(UUID uuid, ExoMediaDrm.KeyRequest request) throws MediaDrmCallbackException {
    final String url = request.getLicenseServerUrl();
    final Uri uri;
    Map<String, String> requestProperties = null;
    // With no URL in the request, the URI and request properties come from the configuration. A
    // supplied URL is used as is, and requestProperties stays null.
    if (TextUtils.isEmpty(url)) {
      final Uri.Builder builder = DrmTodayUriFactory.createLicenseUri(configuration);
      // The Widevine proxy path is appended only for the non-mobile DRMtoday setup.
      if (!configuration.isDRMTodayMobile) {
        builder.appendEncodedPath("license-proxy-widevine/cenc/");
      }
      uri = builder.build();
      requestProperties = new HashMap<>();
      DrmTodayUriFactory.appendRequestProperties(configuration, requestProperties);
    } else {
      uri = Uri.parse(url);
    }


    byte[] resp;
    Log.i("DRMTodayCallback", "Executing DRMToday request to : " + uri);
    try {
      resp = DrmUtils.executePost(uri, request.getData(), requestProperties);
    } catch (FileNotFoundException e) {
      throw callbackException(new DrmTodayException("License Key not found", 3));
    } catch (IOException e) {
      throw callbackException(new DrmTodayException("Error during license acquisition", 4, e));
    }

    // Extract the license ourselves
    String licenseString = null;
    try {
      JSONObject jsonObject = new JSONObject(new String(resp));
      // Key IDs are recorded before the license is read. They are therefore updated even when the
      // license field is missing and a parse error follows.
      extractSupportedKeyIds(jsonObject);
      licenseString = jsonObject.getString("license");
    } catch (JSONException e) {
      Log.e("DRMTodayCallback", "Error while parsing DRMToday response: " + new String(resp), e);
      throw callbackException(new DrmTodayException("Error while parsing response", 0, e));
    }

    return Base64.decode(licenseString, 0);
  }

  /**
   * Extracts the list of key-ids supported by the license
   */
  private void extractSupportedKeyIds(JSONObject data) {
    try {
      final JSONArray supportedTracks = data.getJSONArray("supported_tracks");

      keyIdsFromLastRequest = new ArrayList<>();
      for (int i = 0; i < supportedTracks.length(); i++) {
        final JSONObject obj = supportedTracks.getJSONObject(i);
        UUID kid = DrmUtils.createUuid(obj.getString("key_id"));
        Log.i("DRMTodayCallback", "Found license support for KID: " + kid + " [" + obj.getString("type") + "]");
        keyIdsFromLastRequest.add(kid);
      }
    } catch (Exception e) {
      // The null check covers a failure before any list was ever created.
      if (keyIdsFromLastRequest != null) {
        keyIdsFromLastRequest.clear();
      }
      Log.w("DRMTodayCallback", "Unable to extract supported track KID(s) from response. Skipping.");
    }
  }

  @Override
  public List<UUID> getSupportedKeyIdsForLastRequest() {
    // A copy is returned so callers cannot change the stored list.
    return keyIdsFromLastRequest == null ? null : new ArrayList<>(keyIdsFromLastRequest);
  }

  /**
   * MediaDrmCallback may only throw MediaDrmCallbackException, so the DRMtoday error travels as its
   * cause.
   */
  private static MediaDrmCallbackException callbackException(DrmTodayException e) {
    // The data spec and URI are empty, with no headers and zero bytes loaded, because the wrapped
    // DRMtoday error carries the detail.
    return new MediaDrmCallbackException(new DataSpec(Uri.EMPTY), Uri.EMPTY, Collections.<String, List<String>>emptyMap(), 0, e);
  }
}
