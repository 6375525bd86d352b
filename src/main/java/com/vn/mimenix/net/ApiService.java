package com.vn.mimenix.net;

import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds Retrofit clients (Gson bodies, RxJava 1 Observables) for a base URL, e.g.
 * new ApiService.Builder().baseUrl(url).logging(false).build().create(EndPoints.class).
 *
 * All clients share one OkHttp client, and with it one in-memory cookie jar for the process: the
 * backend keeps its session in a cookie, and no call sends a token of its own.
 */
public class ApiService {

    /**
     * JVM system property with the base address (e.g. http://127.0.0.1:8088) of a backend that
     * replaces the API hosts. When it is set, a request to a host ending in ".example" goes to
     * [backend]/[host][path]?[query]; when it is not set, the URLs stand as written.
     */
    public static final String BACKEND_PROPERTY = "cliptv.backend";

    private static final String TAG = "ApiService";

    private static OkHttpClient sharedClient;

    private final Retrofit retrofit;

    private ApiService(Retrofit retrofit) {
        this.retrofit = retrofit;
    }

    public <T> T create(Class<T> service) {
        return retrofit.create(service);
    }

    private static synchronized OkHttpClient sharedClient() {
        if (sharedClient == null) {
            sharedClient = new OkHttpClient.Builder()
                    .cookieJar(new MemoryCookieJar())
                    .addInterceptor(new BackendInterceptor())
                    .build();
        }
        return sharedClient;
    }

    public static class Builder {

        private String baseUrl;

        private boolean logging;

        /**
         * Must end in "/".
         */
        public Builder baseUrl(String baseUrl) {
            this.baseUrl = baseUrl;
            return this;
        }

        /**
         * When true, each request and its answer status are written to the log.
         */
        public Builder logging(boolean logging) {
            this.logging = logging;
            return this;
        }

        public ApiService build() {
            OkHttpClient client = sharedClient();
            if (logging) {
                client = client.newBuilder().addInterceptor(new LogInterceptor()).build();
            }
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build();
            return new ApiService(retrofit);
        }
    }

    /**
     * Sends requests for the ".example" hosts to the backend named by BACKEND_PROPERTY, read at
     * each request. The original host becomes the first path segment.
     */
    static class BackendInterceptor implements Interceptor {

        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            HttpUrl redirected = redirect(request.url(), System.getProperty(BACKEND_PROPERTY));
            if (redirected != null) {
                request = request.newBuilder().url(redirected).build();
            }
            return chain.proceed(request);
        }

        /**
         * The backend URL for url, or null when the property is unset or the host is not an
         * ".example" host.
         */
        static HttpUrl redirect(HttpUrl url, String backend) {
            if (backend == null || backend.isEmpty() || !url.host().endsWith(".example")) {
                return null;
            }
            HttpUrl base = HttpUrl.parse(backend);
            if (base == null) {
                return null;
            }
            return base.newBuilder()
                    .addPathSegment(url.host())
                    .addEncodedPathSegments(url.encodedPath().substring(1))
                    .encodedQuery(url.encodedQuery())
                    .build();
        }
    }

    /**
     * Keeps cookies in memory, replacing one of the same name, domain and path, and drops them
     * when they expire.
     */
    static class MemoryCookieJar implements CookieJar {

        private final List<Cookie> cookies = new ArrayList<>();

        @Override
        public synchronized void saveFromResponse(HttpUrl url, List<Cookie> received) {
            for (Cookie cookie : received) {
                Iterator<Cookie> it = cookies.iterator();
                while (it.hasNext()) {
                    Cookie old = it.next();
                    if (old.name().equals(cookie.name()) && old.domain().equals(cookie.domain())
                            && old.path().equals(cookie.path())) {
                        it.remove();
                    }
                }
                if (cookie.expiresAt() > System.currentTimeMillis()) {
                    cookies.add(cookie);
                }
            }
        }

        @Override
        public synchronized List<Cookie> loadForRequest(HttpUrl url) {
            List<Cookie> matching = new ArrayList<>();
            long now = System.currentTimeMillis();
            Iterator<Cookie> it = cookies.iterator();
            while (it.hasNext()) {
                Cookie cookie = it.next();
                if (cookie.expiresAt() <= now) {
                    it.remove();
                } else if (cookie.matches(url)) {
                    matching.add(cookie);
                }
            }
            return matching;
        }
    }

    static class LogInterceptor implements Interceptor {

        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            Log.d(TAG, "--> " + request.method() + " " + request.url());
            Response response = chain.proceed(request);
            Log.d(TAG, "<-- " + response.code() + " " + response.request().url());
            return response;
        }
    }
}
