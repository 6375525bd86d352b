// Stand-in for the IMA ads SDK (com.google.ads.interactivemedia.v3): the SDK is not served; the error reported for a request that got no ads.
package com.google.ads.interactivemedia.v3.api;

public class AdError extends Exception {
    AdError(String message) {
        super(message);
    }
}
