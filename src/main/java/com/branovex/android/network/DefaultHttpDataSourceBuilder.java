/*
 * Default builder: each call creates a new CustomHttpDataSource from the given user agent, query
 * parameters and transfer listener.
 */
package com.branovex.android.network;

import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.TransferListener;

import java.util.Map;

public class DefaultHttpDataSourceBuilder implements HttpDataSourceBuilder {

    @Override
    public HttpDataSource get(String userAgent, Map<String, String> queryParameters,
                              TransferListener transferListener) {
        return new CustomHttpDataSource(
                userAgent,
                queryParameters,
                transferListener
        );
    }

}
