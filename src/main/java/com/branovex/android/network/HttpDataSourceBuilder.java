/*
 * Creates an HTTP data source from a user agent, query parameters and a transfer listener, so the
 * HTTP layer can be swapped.
 */
package com.branovex.android.network;

import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.TransferListener;

import java.util.Map;

/**
 * Interface for building a HttpDataSource
 */
public interface HttpDataSourceBuilder {

    HttpDataSource get(String userAgent, Map<String, String> queryParameters, TransferListener transferListener);

}
