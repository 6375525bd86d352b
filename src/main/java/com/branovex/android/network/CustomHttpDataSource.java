/*
 * Extends the default HTTP source so that the configured query parameters are added to every
 * request URI and 307 and 308 responses are followed by hand. open first tries the base open with
 * the extended spec. On an invalid response code it hands the error to maybeTryRedirect, which
 * reads the single Location header, resolves it against the failed URI, adds the parameters again
 * and opens the new URI. This repeats, up to 20 times, for as long as each new attempt fails with
 * a fresh invalid-response error.
 */
package com.branovex.android.network;

import android.net.Uri;
import android.util.Log;

import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.TransferListener;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.List;
import java.util.Map;

class CustomHttpDataSource extends DefaultHttpDataSource {

    /**
     * May be null or empty, in which case URIs are left unchanged; the map is kept as given and
     * read on each open.
     */
    private final Map<String, String> queryParameters;

    public CustomHttpDataSource(String userAgent, Map<String, String> queryParameters, TransferListener listener) {
        super(userAgent, DEFAULT_CONNECT_TIMEOUT_MILLIS, DEFAULT_READ_TIMEOUT_MILLIS);
        if (listener != null) {
            addTransferListener(listener);
        }
        this.queryParameters = queryParameters;
    }

    @Override
    public long open(DataSpec dataSpec) throws HttpDataSource.HttpDataSourceException {

        // appendQueryParameter adds to any existing query, so a key already present in the URI
        // will appear twice.
        if (queryParameters != null && queryParameters.size() > 0) {
            // Build new uri
            Uri uri = dataSpec.uri;
            Uri.Builder builder = uri.buildUpon();

            // Add all query parameters
            for (Map.Entry<String, String> e : queryParameters.entrySet()) {
                builder.appendQueryParameter(e.getKey(), e.getValue());
            }

            // Build our final datasource with new uri
            dataSpec = dataSpec.withUri(builder.build());
        }

        // Only InvalidResponseCodeException is caught here; any other failure from open propagates
        // directly.
        HttpDataSource.InvalidResponseCodeException previousException = null;
        try {
            // Try request and handle redirects
            return super.open(dataSpec);
        } catch (HttpDataSource.InvalidResponseCodeException e) {
            previousException = e;
        }

        // If we get here we had an exception that we can try to handle
        // In some cases we get redirected multiple times, we need to handle that till we get a result
        int count = 0;
        // Each pass retries from the spec stored in the last exception, which is the URI that
        // produced it. For a chain a→307→b→307→c, the second pass opens c. When the error is not a
        // usable redirect, maybeTryRedirect rethrows the same object, and that ends the loop at
        // once.
        while (count++ < 20) {
            try {
                return maybeTryRedirect(previousException, previousException.dataSpec);
            } catch (HttpDataSource.InvalidResponseCodeException e) {
                if (previousException == e) {
                    throw previousException;
                }
                previousException = e;
            }
        }
        // Reached only after 20 attempts that each ended in a new invalid-response error.
        throw previousException;
    }

    private long maybeTryRedirect(HttpDataSource.InvalidResponseCodeException initialError, DataSpec dataSpec)
            throws HttpDataSource.HttpDataSourceException {
        // Any other status, such as 404, is passed back unchanged.
        if (initialError.responseCode != 307 && initialError.responseCode != 308) {
            throw initialError;
        }
        Map<String, List<String>> headerFields = initialError.headerFields;
        List<String> redirectList = headerFields.get("Location");
        // Zero Location values, or more than one, are treated as not redirectable.
        if (redirectList == null || redirectList.size() != 1) {
            throw initialError;
        }
        URL originalUrl;
        // Parse original url
        try {
            originalUrl = new URL(dataSpec.uri.toString());
        } catch (MalformedURLException e) {
            Log.e("CustomHttpDataSource", "Unable to parse URL from from data-spec uri: " + dataSpec.uri);
            throw initialError;
        }
        URL redirectUrl;
        try {
            redirectUrl = handleRedirect(originalUrl, redirectList.get(0));
        } catch (IOException e) {
            // A malformed or non-HTTP Location becomes an open-type HttpDataSourceException, which
            // the loop in open does not catch.
            throw new HttpDataSource.HttpDataSourceException("Unable to connect to " + dataSpec.uri.toString(), e,
                    dataSpec, HttpDataSource.HttpDataSourceException.TYPE_OPEN);
        }

        // Set new uri
        Uri uri = Uri.parse(redirectUrl.toString());
        Uri.Builder builder = uri.buildUpon();

        // Add all query parameter
        if (queryParameters != null && queryParameters.size() > 0) {
            for (Map.Entry<String, String> e : queryParameters.entrySet()) {
                builder.appendQueryParameter(e.getKey(), e.getValue());
            }
        }

        // Construct new data source with new URL
        dataSpec = dataSpec.withUri(builder.build());
        return super.open(dataSpec);
    }

    private static URL handleRedirect(URL originalUrl, String location) throws IOException {
        if (location == null) {
            throw new ProtocolException("Null location redirect");
        } else {
            // Form the new url.
            URL url = new URL(originalUrl, location);
            // Check that the protocol of the new url is supported.
            String protocol = url.getProtocol();
            if (!"https".equals(protocol) && !"http".equals(protocol)) {
                throw new ProtocolException("Unsupported protocol redirect: " + protocol);
            } else {
                return url;
            }
        }
    }

}
