/*
 * Reads the IMA ad tag URL from a request's bundle under KEY_TAG_URL, giving null unless the
 * provider name is IMA.
 */
package com.branovex.sdk.ima;

import com.branovex.android.adverts.AdRequest;

public class ImaAdRequest extends AdRequest {
  static String getTagUrl(AdRequest request) {
    String tagUrl = null;

    if (request.getProviderName().equals("IMA")) {
      tagUrl = request.getBundle().getString("KEY_TAG_URL");
    }

    return tagUrl;
  }


  protected ImaAdRequest() {
    super(null);
  }
}
