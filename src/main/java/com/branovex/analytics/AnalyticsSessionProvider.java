/*
 * Contract for named factories that build an AnalyticsSession from an Android Context; creation
 * may throw any exception.
 */
package com.branovex.analytics;

import android.content.Context;

public interface AnalyticsSessionProvider {
    public String getName();
    public AnalyticsSession create(Context context) throws Exception;
}
