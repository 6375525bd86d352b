package com.branovex.sdk.okhttp;

import com.branovex.android.PlayerSDK;
import com.branovex.android.Plugin;
import com.branovex.android.network.HttpDataSourceBuilder;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.TransferListener;

import java.util.Map;

import okhttp3.OkHttpClient;

/**
 * Plugin which connects our SDK with okhttp as a data source upstream library.
 */
public class OkHttpPlugin extends Plugin {

    /**
     * The builder is kept rather than a built client, so changes made to it before the first data
     * source is requested still take effect.
     */
    private final OkHttpClient.Builder clientBuilder;

    public OkHttpPlugin() {
        this(new OkHttpClient.Builder());
    }

    public OkHttpPlugin(OkHttpClient.Builder clientBuilder) {
        this.clientBuilder = clientBuilder;
    }

    /**
     * Each call replaces the global builder with a fresh one holding no client yet.
     */
    @Override
    protected void register() {
        // Just provide the http data source builder factory.
        PlayerSDK.HTTP_DATASOURCE_BUILDER = new OkHttpDataSourceBuilder();
    }

    class OkHttpDataSourceBuilder implements HttpDataSourceBuilder {

        private OkHttpClient client;

        @Override
        public HttpDataSource get(String userAgent,
                                  Map<String, String> queryParameters,
                                  TransferListener listener) {
            // Every data source from one builder shares a single client, and so its connection
            // pool.
            return new OkHttpDataSource(getClient(), userAgent, null, listener);
        }

        // The client is built lazily on first use and reused afterwards.
        public OkHttpClient getClient() {
            if (client == null) {
                client = clientBuilder.build();
            }
            return client;
        }

    }
}
