/*
 * Keeps a process-wide registry of ad session providers in insertion order. A provider already
 * present by equals is ignored. The registry is exposed to the package only as a read-only view.
 */
package com.branovex.android.adverts;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Adverts {

    private static List<AdSessionProvider> AD_SESSION_PROVIDERS = new ArrayList<>();

    public static void addSessionProvider(AdSessionProvider provider) {
        if (!AD_SESSION_PROVIDERS.contains(provider)) {
            AD_SESSION_PROVIDERS.add(provider);
        }
    }

    static List<AdSessionProvider> getSessionProviders() {
        return Collections.unmodifiableList(AD_SESSION_PROVIDERS);
    }
}
