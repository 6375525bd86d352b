/*
 * Wraps a Bundle of ad request options and reads the provider name from it, returning an empty
 * string when the key is absent.
 */
package com.branovex.android.adverts;

import android.os.Bundle;

public class AdRequest {
    private Bundle bundle;

    public AdRequest(Bundle adRequestOptions) {
        this.bundle = adRequestOptions;
    }

    public String getProviderName() {
        return bundle.getString("KEY_PROVIDER_NAME", "");
    }

    public Bundle getBundle() {
        return bundle;
    }
}
