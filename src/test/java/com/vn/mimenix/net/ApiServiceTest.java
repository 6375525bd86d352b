package com.vn.mimenix.net;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.mimenix.cliptv.ClipTvApplication;
import com.mimenix.cliptv.data.remote.EndPoints;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.HttpUrl;

/**
 * The setting cliptv.backend: the app's client sends its ".example" requests there, host first,
 * and keeps the session cookie the backend sets until the backend clears it (sign-out).
 */
@RunWith(RobolectricTestRunner.class)
public class ApiServiceTest {

    private HttpServer server;

    private String backend;

    @After
    public void restore() {
        if (backend != null) {
            System.setProperty(ApiService.BACKEND_PROPERTY, backend);
        }
        if (server != null) {
            server.stop(0);
        }
    }

    @Test
    public void exampleHostsGoToTheBackendWhichKeepsTheSession() throws IOException {
        List<String> requests = new CopyOnWriteArrayList<>();
        Map<String, String> cookies = new ConcurrentHashMap<>();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            String request = exchange.getRequestMethod() + " " + exchange.getRequestURI();
            requests.add(request);
            String cookie = exchange.getRequestHeaders().getFirst("Cookie");
            cookies.put(request, cookie != null ? cookie : "");
            if (request.endsWith("/auth/get_random_key")) {
                exchange.getResponseHeaders().add("Set-Cookie", "sid=s1; Path=/");
            } else if (request.endsWith("/smart_tv/account/logout")) {
                exchange.getResponseHeaders().add("Set-Cookie", "sid=; Path=/; Max-Age=0");
            }
            answer(exchange);
        });
        server.start();
        backend = System.getProperty(ApiService.BACKEND_PROPERTY);
        System.setProperty(ApiService.BACKEND_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort());

        EndPoints api = ClipTvApplication.getApi();
        api.getRandomKey().toBlocking().single();
        api.tvHotChannels(5, 10).toBlocking().single();
        api.logOut().toBlocking().single();
        api.profile().toBlocking().single();

        String hot = "GET /api.videoportal.example/smart_tv/live_channel/features?limit=5&offset=10";
        String profile = "GET /api.videoportal.example/smart_tv/account";
        assertTrue(requests.toString(), requests.contains("GET /api.videoportal.example/auth/get_random_key"));
        assertTrue(requests.toString(), requests.contains(hot));
        assertTrue(requests.toString(), requests.contains(profile));
        assertTrue("the session goes with the next call: " + cookies.get(hot), cookies.get(hot).contains("sid=s1"));
        assertFalse("a cleared session is not sent: " + cookies.get(profile), cookies.get(profile).contains("sid="));

        // Without the setting, or for another host, the URL stands as written.
        HttpUrl url = HttpUrl.parse("https://api.videoportal.example/smart_tv/account");
        assertNull(ApiService.BackendInterceptor.redirect(url, null));
        assertNull(ApiService.BackendInterceptor.redirect(HttpUrl.parse("http://127.0.0.1:1/x"), "http://127.0.0.1:2"));
    }

    private static void answer(HttpExchange exchange) throws IOException {
        byte[] body = "{\"code\":0,\"message\":\"OK\",\"data\":null}".getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
