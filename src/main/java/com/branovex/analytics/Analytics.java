package com.branovex.analytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Analytics {

    private static List<AnalyticsSessionProvider> ANALYTICS_SESSION_PROVIDERS = new ArrayList<>();

    /**
     * Duplicates by equals are ignored.
     */
    public static void addSessionProvider(AnalyticsSessionProvider provider) {
        if (!ANALYTICS_SESSION_PROVIDERS.contains(provider)) {
            ANALYTICS_SESSION_PROVIDERS.add(provider);
        }
    }

    public static List<AnalyticsSessionProvider> getSessionProviders() {
        // Read-only view of the live list; empty when no providers are added.
        return Collections.unmodifiableList(ANALYTICS_SESSION_PROVIDERS);
    }
}
