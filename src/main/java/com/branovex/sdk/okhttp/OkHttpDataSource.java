/*
 * Loads media bytes over OkHttp for ExoPlayer. open() builds the request from the data spec and
 * the request properties, and checks the status and content type. It then works out how many
 * leading bytes to drop and how many to deliver. read() first discards those bytes and then
 * returns data until the expected length or the end of the stream. close() ends the transfer and
 * releases the response, and a new open() resets the counters.
 */
package com.branovex.sdk.okhttp;

import android.net.Uri;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.upstream.BaseDataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.TransferListener;
import com.google.common.base.Predicate;

import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * An {@link HttpDataSource} that loads over OkHttp. Byte ranges are requested with a Range header;
 * a server that ignores it is handled by skipping the leading bytes. Gzip is only accepted when
 * the data spec allows it.
 */
public class OkHttpDataSource extends BaseDataSource implements HttpDataSource {

    /**
     * Shared by all instances; skipped bytes are only written into it and never read back.
     */
    private static final byte[] SKIP_BUFFER = new byte[4096];

    private final Call.Factory callFactory;
    private final String userAgent;
    private final Predicate<String> contentTypePredicate;
    private final RequestProperties requestProperties;

    /**
     * Per-open state: set by open(), used by read() and cleared by close().
     */
    private DataSpec dataSpec;
    private Response response;
    private InputStream responseByteStream;
    private boolean opened;

    /**
     * bytesToSkip and bytesToRead are set once in open(). bytesSkipped and bytesRead count
     * progress towards them, and bytesToRead is C.LENGTH_UNSET when the length is unknown.
     */
    private long bytesToSkip;
    private long bytesToRead;
    private long bytesSkipped;
    private long bytesRead;

    /**
     * @param callFactory          the client that executes the requests
     * @param userAgent            sent as User-Agent header
     * @param contentTypePredicate rejects a response content type when it returns false; null
     *                             accepts every type
     * @param listener             optional listener for transfer events
     */
    public OkHttpDataSource(Call.Factory callFactory, String userAgent, Predicate<String> contentTypePredicate,
                            TransferListener listener) {
        // true marks this as a network source for BaseDataSource's transfer events.
        super(true);
        this.callFactory = callFactory;
        this.userAgent = userAgent;
        this.contentTypePredicate = contentTypePredicate;
        this.requestProperties = new RequestProperties();
        if (listener != null) {
            addTransferListener(listener);
        }
    }

    @Override
    public Uri getUri() {
        // Reports the URL of the request that produced the response, which after a redirect
        // differs from the data spec's URI.
        return response == null ? null : Uri.parse(response.request().url().toString());
    }

    @Override
    public int getResponseCode() {
        // -1 means no response is held, either before open() or after close().
        return response == null ? -1 : response.code();
    }

    @Override
    public Map<String, List<String>> getResponseHeaders() {
        return response == null ? Collections.<String, List<String>>emptyMap() : response.headers().toMultimap();
    }

    @Override
    public void setRequestProperty(String name, String value) {
        requestProperties.set(name, value);
    }

    @Override
    public void clearRequestProperty(String name) {
        requestProperties.remove(name);
    }

    @Override
    public void clearAllRequestProperties() {
        requestProperties.clear();
    }

    @Override
    public long open(DataSpec dataSpec) throws HttpDataSourceException {
        // The counters are reset before the request, so a source can be reopened after close().
        this.dataSpec = dataSpec;
        this.bytesRead = 0;
        this.bytesSkipped = 0;
        transferInitializing(dataSpec);

        final Request request = makeRequest(dataSpec);
        try {
            // Blocks until the response headers arrive.
            response = callFactory.newCall(request).execute();
            responseByteStream = response.body().byteStream();
        } catch (IOException e) {
            throw new HttpDataSourceException("Unable to connect to " + dataSpec.uri, e, dataSpec,
                    HttpDataSourceException.TYPE_OPEN);
        }

        final int responseCode = response.code();
        // For a non-2xx status the body is read for the exception and the connection is released
        // before throwing.
        if (!response.isSuccessful()) {
            final Map<String, List<String>> headers = response.headers().toMultimap();
            byte[] errorBody;
            try {
                errorBody = response.body().bytes();
            } catch (IOException e) {
                // An unreadable error body is reported as empty rather than hiding the status
                // code.
                errorBody = new byte[0];
            }
            closeConnectionQuietly();
            throw new InvalidResponseCodeException(responseCode, response.message(), headers, dataSpec, errorBody);
        }

        final ResponseBody body = response.body();
        final MediaType mediaType = body.contentType();
        // A response without a Content-Type is passed to the predicate as an empty string.
        final String contentType = mediaType != null ? mediaType.toString() : "";
        if (contentTypePredicate != null && !contentTypePredicate.apply(contentType)) {
            closeConnectionQuietly();
            throw new InvalidContentTypeException(contentType, dataSpec);
        }

        // A 200 answer to a range request carries the whole resource, so the start is skipped.
        bytesToSkip = responseCode == 200 && dataSpec.position != 0 ? dataSpec.position : 0;

        // Example: position 1000 with no length, answered with 200 and Content-Length 5000, gives
        // bytesToSkip 1000 and bytesToRead 4000. With a 206 answer nothing is skipped and the
        // content length is the range length.
        if (dataSpec.length != C.LENGTH_UNSET) {
            bytesToRead = dataSpec.length;
        } else {
            final long contentLength = body.contentLength();
            bytesToRead = contentLength != -1 ? (contentLength - bytesToSkip) : C.LENGTH_UNSET;
        }

        // Set only after every check passed, so close() reports transferEnded only for opens that
        // reported transferStarted.
        opened = true;
        transferStarted(dataSpec);
        return bytesToRead;
    }

    @Override
    public int read(byte[] buffer, int offset, int readLength) throws HttpDataSourceException {
        try {
            // Every read first finishes the skip; once bytesSkipped reaches bytesToSkip this
            // returns at once.
            skipInternal();
            return readInternal(buffer, offset, readLength);
        } catch (IOException e) {
            throw new HttpDataSourceException(e, dataSpec, HttpDataSourceException.TYPE_READ);
        }
    }

    @Override
    public void close() {
        if (opened) {
            opened = false;
            transferEnded();
            closeConnectionQuietly();
        }
        // Cleared even when open() failed, so getResponseCode and getUri return to their
        // no-response values.
        response = null;
        responseByteStream = null;
    }

    private Request makeRequest(DataSpec dataSpec) throws HttpDataSourceException {
        final HttpUrl url = HttpUrl.parse(dataSpec.uri.toString());
        if (url == null) {
            throw new HttpDataSourceException("Malformed URL", dataSpec, HttpDataSourceException.TYPE_OPEN);
        }
        final Request.Builder builder = new Request.Builder().url(url);

        // Headers from the data spec override source-wide properties of the same name, and
        // builder.header replaces rather than adds.
        final Map<String, String> headers = new HashMap<>(requestProperties.getSnapshot());
        headers.putAll(dataSpec.httpRequestHeaders);
        for (Map.Entry<String, String> header : headers.entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }

        final long position = dataSpec.position;
        final long length = dataSpec.length;
        // Example: position 100 with length 50 sends "bytes=100-149", and position 100 with no
        // length sends "bytes=100-".
        if (position != 0 || length != C.LENGTH_UNSET) {
            String range = "bytes=" + position + "-";
            if (length != C.LENGTH_UNSET) {
                range += (position + length - 1);
            }
            builder.addHeader("Range", range);
        }
        if (userAgent != null) {
            builder.addHeader("User-Agent", userAgent);
        }
        // Without this OkHttp asks for gzip and decompresses transparently, which would make byte
        // ranges and content lengths refer to the compressed data.
        if (!dataSpec.isFlagSet(DataSpec.FLAG_ALLOW_GZIP)) {
            builder.addHeader("Accept-Encoding", "identity");
        }

        RequestBody requestBody = null;
        if (dataSpec.httpBody != null) {
            requestBody = RequestBody.create(null, dataSpec.httpBody);
        } else if (dataSpec.httpMethod == DataSpec.HTTP_METHOD_POST) {
            // OkHttp rejects a POST without a body, so an empty one is supplied.
            requestBody = RequestBody.create(null, new byte[0]);
        }
        builder.method(dataSpec.getHttpMethodString(), requestBody);
        return builder.build();
    }

    /**
     * Skips the bytes a server sent before the requested position.
     */
    private void skipInternal() throws IOException {
        if (bytesSkipped == bytesToSkip) {
            return;
        }
        while (bytesSkipped != bytesToSkip) {
            // Skips in chunks of at most the buffer size. For example, 10000 bytes take reads of
            // 4096, 4096 and 1808 when the stream returns full chunks.
            final int readLength = (int) Math.min(bytesToSkip - bytesSkipped, SKIP_BUFFER.length);
            final int read = responseByteStream.read(SKIP_BUFFER, 0, readLength);
            // Lets a loader cancellation stop a long skip between chunks.
            if (Thread.currentThread().isInterrupted()) {
                throw new InterruptedIOException();
            }
            if (read == -1) {
                // The stream ended before the requested position was reached.
                throw new java.io.EOFException();
            }
            bytesSkipped += read;
            // Discarded bytes still count as transferred, since they came over the network.
            bytesTransferred(read);
        }
    }

    private int readInternal(byte[] buffer, int offset, int readLength) throws IOException {
        if (readLength == 0) {
            return 0;
        }
        if (bytesToRead != C.LENGTH_UNSET) {
            final long bytesRemaining = bytesToRead - bytesRead;
            if (bytesRemaining == 0) {
                return C.RESULT_END_OF_INPUT;
            }
            // Never asks for more than the bytes left of the expected length.
            readLength = (int) Math.min(readLength, bytesRemaining);
        }

        final int read = responseByteStream.read(buffer, offset, readLength);
        if (read == -1) {
            if (bytesToRead != C.LENGTH_UNSET) {
                // The server closed the connection before the expected end.
                throw new java.io.EOFException();
            }
            // With an unknown length the end of the stream is the normal end of input.
            return C.RESULT_END_OF_INPUT;
        }

        bytesRead += read;
        bytesTransferred(read);
        return read;
    }

    private void closeConnectionQuietly() {
        if (response != null) {
            // Closing the response also closes its body stream. The response field itself is
            // cleared by close().
            response.close();
        }
        responseByteStream = null;
    }
}
