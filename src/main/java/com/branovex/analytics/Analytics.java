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
        // Never returns null: callers get a read-only view, or an empty list when no providers are
        // set.
        return ANALYTICS_SESSION_PROVIDERS == null ? Collections.<AnalyticsSessionProvider>emptyList() : Collections.unmodifiableList(ANALYTICS_SESSION_PROVIDERS);
    }
}
