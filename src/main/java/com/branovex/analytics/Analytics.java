package com.branovex.analytics;

import java.util.Collections;
import java.util.List;

public class Analytics {

    private static List<AnalyticsSessionProvider> ANALYTICS_SESSION_PROVIDERS;

    public static List<AnalyticsSessionProvider> getSessionProviders() {
        // Never returns null: callers get a read-only view, or an empty list when no providers are
        // set.
        return ANALYTICS_SESSION_PROVIDERS == null ? Collections.<AnalyticsSessionProvider>emptyList() : Collections.unmodifiableList(ANALYTICS_SESSION_PROVIDERS);
    }
}
