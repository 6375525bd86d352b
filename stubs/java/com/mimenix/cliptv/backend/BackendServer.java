// Stand-in for the app's backend, its sign-in and payment services and the catalogue files (the
// real services cannot be had). A JDK HttpServer on 127.0.0.1 that answers every route the app's
// Retrofit interfaces declare (EndPoints, AppEndPoints, LogEndPoints, RequestAPI and the two
// nested ones), from stubs/data/backend.json and the request. The app reaches it through the
// cliptv.backend setting: https://HOST/path becomes <cliptv.backend>/HOST/path, so the first path
// segment names the original host. The images, media and subtitles it hands out are served from
// its own /img, /media and /sub. Billing never goes through unless a test made a card or code
// good; the licence host always refuses.
package com.mimenix.cliptv.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.mimenix.cliptv.util.AES128;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Instant;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import vn.com.mimenix.cliptvsdk.util.SDKUtils;

/**
 * Answers every request from in-memory state: handle splits the URL into the original host and the
 * path after it, route picks a handler by that host under the server's lock, and the JSON answer
 * is then serialised with its img/, media/ and sub/ strings made absolute on the Host the request
 * used. Sessions follow the CLIPTV_SESSION cookie, while accounts, salts, OTPs, tokens, favourites
 * and billing records live in Accounts and in this object's maps and are lost when the process
 * ends. The synchronized test methods take the same lock as the routes, so a test in the same
 * process can change an account between two app requests.
 */
public class BackendServer {

    /** System property with the port to listen on (main's first argument wins). */
    public static final String PORT_PROPERTY = "cliptv.backend.port";
    /** System property with the data file; stubs/data/backend.json under the working folder without it. */
    public static final String DATA_PROPERTY = "cliptv.backend.data";
    public static final int DEFAULT_PORT = 8088;
    static final String COOKIE = "CLIPTV_SESSION";
    private static final String JSON = "application/json; charset=utf-8";

    private final HttpServer http;
    private final ExecutorService executor = Executors.newFixedThreadPool(4, runnable -> {
        Thread thread = new Thread(runnable, "backend");
        thread.setDaemon(true);
        return thread;
    });
    private final Catalog catalog;
    private final Accounts accounts;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Map<String, byte[]> files = new LinkedHashMap<>();
    /** Billing: the phone cards ("serial|code") and ClipTV codes (to package id) tests made good. */
    private final Set<String> validCards = new HashSet<>();
    private final Map<String, Integer> validCodes = new HashMap<>();
    /** Billing: every payment request as "phone|kind|fields...", oldest first. */
    private final List<String> billing = new ArrayList<>();

    public BackendServer(int port) throws IOException {
        this(port, Paths.get(System.getProperty(DATA_PROPERTY, "stubs/data/backend.json")));
    }

    public BackendServer(int port, Path data) throws IOException {
        catalog = new Catalog(data);
        accounts = new Accounts(catalog);
        // The socket is bound to the loopback address only, so only the same machine can reach it;
        // a port of 0 lets the system pick a free one, which getPort then reports.
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(executor);
    }

    public void start() {
        http.start();
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    /** The value for the cliptv.backend setting. */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger(PORT_PROPERTY, DEFAULT_PORT);
        BackendServer server = new BackendServer(port);
        server.start();
        System.out.println("[backend] listening on " + server.getBaseUrl());
    }

    // ---------------------------------------------------------------- for tests only (in-process)

    /** For tests only: marks the account of phone (opened if new) paid for the package's days. */
    public synchronized void setPaid(String phone, int packageId) {
        JsonObject pkg = accounts.packageById(packageId);
        if (pkg == null) {
            throw new IllegalArgumentException("No package " + packageId);
        }
        accounts.setPaid(accounts.account(phone, now()), pkg, now());
    }

    /** For tests only: puts the account of phone (opened if new) on a free trial. */
    public synchronized void setTrial(String phone) {
        accounts.setTrial(accounts.account(phone, now()), now());
    }

    /** For tests only: signs the account of phone (opened if new) in on another device, a session of its own. */
    public synchronized void signInElsewhere(String phone, String deviceId) {
        Accounts.Session s = accounts.newSession();
        s.user = accounts.account(phone, now());
        s.deviceId = deviceId;
    }

    /** For tests only: makes the phone card with this serial and code good for one top-up, which
     *  pays the package the top-up names. */
    public synchronized void addCard(String serial, String code) {
        validCards.add(serial + "|" + code);
    }

    /** For tests only: makes code a ClipTV code good for one use, which pays the package. */
    public synchronized void addCode(String code, int packageId) {
        validCodes.put(code, packageId);
    }

    /** For tests only: the payment requests made for phone, oldest first, as "kind|fields...". */
    public synchronized List<String> billing(String phone) {
        List<String> out = new ArrayList<>();
        for (String b : billing) {
            if (b.startsWith(phone + "|")) {
                out.add(b.substring(phone.length() + 1));
            }
        }
        return out;
    }

    /** For tests only: the OTP last issued for phone (the one printed on the console), or null. */
    public synchronized String lastOtp(String phone) {
        return accounts.lastOtp(phone);
    }

    // ---------------------------------------------------------------- HTTP

    /** One request: the original host, the path after it, and the query and form fields. */
    private static final class Req {
        String method;
        String host;
        String[] parts;
        final Map<String, String> params = new HashMap<>();
        final List<String> vars = new ArrayList<>();
        String sessionId;
        String base;
        String range;

        String path() {
            return String.join("/", parts);
        }

        /** True when method and path match; each * in the pattern is captured in vars. */
        boolean at(String m, String pattern) {
            String[] p = pattern.split("/");
            if (!method.equals(m) || p.length != parts.length) {
                return false;
            }
            vars.clear();
            for (int i = 0; i < p.length; i++) {
                if (p[i].equals("*")) {
                    vars.add(parts[i]);
                } else if (!p[i].equals(parts[i])) {
                    return false;
                }
            }
            return true;
        }

        int var(int i) {
            return Integer.parseInt(vars.get(i));
        }

        String param(String key) {
            String v = params.get(key);
            return v != null ? v : "";
        }

        int intParam(String key, int fallback) {
            String v = params.get(key);
            try {
                return v != null ? Integer.parseInt(v.trim()) : fallback;
            } catch (NumberFormatException e) {
                return fallback;
            }
        }
    }

    private static final class Res {
        int status = 200;
        String type = JSON;
        byte[] body;
        JsonElement json;
        String cookie;
        String contentRange;
    }

    private void handle(HttpExchange ex) throws IOException {
        Res res;
        try {
            Req r = parse(ex);
            // Routing runs under the lock shared with the test methods, so the plain HashMaps in
            // Accounts and here are changed by one thread at a time even though four threads serve
            // requests.
            synchronized (this) {
                res = route(r);
            }
            if (res.json != null) {
                res.body = gson.toJson(resolve(res.json, r.base)).getBytes(StandardCharsets.UTF_8);
            }
            // Byte ranges apply only to successful file answers; a JSON answer is always sent
            // whole, even when the request carries a Range header.
            if (res.status == 200 && r.range != null && !res.type.equals(JSON)) {
                res = range(res, r.range);
            }
        } catch (Exception e) {
            System.out.println("[backend] bad request " + ex.getRequestURI() + ": " + e);
            res = new Res();
            res.status = 400;
            // Any exception while parsing or routing, such as a non-numeric id in a path or a
            // malformed JSON parameter, becomes a 400 naming the exception's class, not a server
            // error.
            res.body = ("{\"code\":400,\"message\":\"Bad request: " + e.getClass().getSimpleName() + "\"}").getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", res.type);
        if (!res.type.equals(JSON)) {
            ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        }
        if (res.cookie != null) {
            ex.getResponseHeaders().add("Set-Cookie", res.cookie);
        }
        if (res.contentRange != null) {
            ex.getResponseHeaders().set("Content-Range", res.contentRange);
        }
        // HttpExchange takes -1 as "no body", which the 416 answer from range needs, since its
        // body is empty.
        ex.sendResponseHeaders(res.status, res.body.length == 0 ? -1 : res.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(res.body);
        }
    }

    private Req parse(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.method = ex.getRequestMethod();
        List<String> parts = new ArrayList<>();
        for (String p : ex.getRequestURI().getRawPath().split("/")) {
            if (!p.isEmpty()) {
                // A literal + in a path segment is escaped before decoding so that it stays a plus
                // instead of turning into a space.
                parts.add(URLDecoder.decode(p.replace("+", "%2B"), "UTF-8"));
            }
        }
        // The first path segment is the original host the app meant, so
        // /auth.service.example/authenticate routes to auth with parts ["authenticate"].
        r.host = parts.isEmpty() ? "" : parts.remove(0);
        r.parts = parts.toArray(new String[0]);
        fields(ex.getRequestURI().getRawQuery(), r.params);
        String contentType = ex.getRequestHeaders().getFirst("Content-Type");
        if (contentType != null && contentType.startsWith("application/x-www-form-urlencoded")) {
            fields(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8), r.params);
        }
        String cookies = ex.getRequestHeaders().getFirst("Cookie");
        if (cookies != null) {
            for (String c : cookies.split(";")) {
                String[] kv = c.trim().split("=", 2);
                if (kv.length == 2 && kv[0].equals(COOKIE)) {
                    r.sessionId = kv[1];
                }
            }
        }
        String host = ex.getRequestHeaders().getFirst("Host");
        r.base = "http://" + (host != null ? host : "127.0.0.1:" + getPort());
        r.range = ex.getRequestHeaders().getFirst("Range");
        return r;
    }

    private static void fields(String encoded, Map<String, String> into) throws IOException {
        if (encoded == null || encoded.isEmpty()) {
            return;
        }
        for (String pair : encoded.split("&")) {
            String[] kv = pair.split("=", 2);
            into.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** A 206 answer for "bytes=a-b". */
    private static Res range(Res full, String header) {
        String[] ab = header.replace("bytes=", "").split("-", -1);
        int length = full.body.length;
        // Only a single range is read; for a 1000-byte body, "bytes=-200" gives from 800 to 999,
        // "bytes=100-" gives 100 to 999, and "bytes=100-5000" is cut to 100 to 999.
        int from = ab[0].isEmpty() ? Math.max(0, length - Integer.parseInt(ab[1])) : Integer.parseInt(ab[0]);
        int to = ab[0].isEmpty() || ab.length < 2 || ab[1].isEmpty() ? length - 1 : Math.min(Integer.parseInt(ab[1]), length - 1);
        Res res = new Res();
        res.type = full.type;
        // A start past the end, such as "bytes=1000-" on 1000 bytes, is answered 416 with the full
        // length in Content-Range.
        if (from >= length || from > to) {
            res.status = 416;
            res.body = new byte[0];
            res.contentRange = "bytes */" + length;
            return res;
        }
        res.status = 206;
        res.body = Arrays.copyOfRange(full.body, from, to + 1);
        res.contentRange = "bytes " + from + "-" + to + "/" + length;
        return res;
    }

    /** Makes the server's own paths (img/, media/, sub/) absolute URLs on this server. */
    private static JsonElement resolve(JsonElement e, String base) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> m : e.getAsJsonObject().entrySet()) {
                m.setValue(resolve(m.getValue(), base));
            }
        } else if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int i = 0; i < a.size(); i++) {
                a.set(i, resolve(a.get(i), base));
            }
        } else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            String s = e.getAsString();
            if (s.startsWith("img/") || s.startsWith("media/") || s.startsWith("sub/")) {
                return new JsonPrimitive(base + "/" + s);
            }
        }
        return e;
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    // ---------------------------------------------------------------- answers

    private static Res json(JsonElement body) {
        Res res = new Res();
        res.json = body;
        return res;
    }

    private static Res ok(Object data) {
        return envelope(0, "OK", data);
    }

    private static Res error(int code, String message) {
        return envelope(code, message, null);
    }

    private static Res envelope(int code, String message, Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        o.add("data", toJson(data));
        return json(o);
    }

    /** The list wrappers (VegaObjectList, VegaListObject): the items under "list". */
    private static Res list(List<JsonElement> items) {
        JsonObject o = new JsonObject();
        o.addProperty("code", 0);
        o.addProperty("message", "OK");
        o.add("list", toJson(items));
        return json(o);
    }

    private static JsonElement toJson(Object data) {
        if (data == null) {
            return JsonNull.INSTANCE;
        } else if (data instanceof JsonElement) {
            return (JsonElement) data;
        } else if (data instanceof List) {
            JsonArray a = new JsonArray();
            for (Object o : (List<?>) data) {
                a.add(toJson(o));
            }
            return a;
        }
        return new JsonPrimitive(String.valueOf(data));
    }

    private static Res status(int status, String type, byte[] body) {
        Res res = new Res();
        res.status = status;
        res.type = type;
        res.body = body;
        return res;
    }

    private static Res notFound(Req r) {
        Res res = error(404, "No route for " + r.method + " /" + r.host + "/" + r.path());
        res.status = 404;
        return res;
    }

    private static List<JsonElement> page(List<JsonElement> all, Req r) {
        int offset = Math.max(0, r.intParam("offset", 0));
        int limit = Math.max(0, r.intParam("limit", all.size()));
        if (offset >= all.size()) {
            return new ArrayList<>();
        }
        // The end is computed as a long so that a very large limit added to the offset cannot
        // overflow before it is capped at the list's size.
        return new ArrayList<>(all.subList(offset, (int) Math.min(all.size(), (long) offset + limit)));
    }

    // ---------------------------------------------------------------- routing by original host

    private Res route(Req r) throws IOException {
        switch (r.host) {
            case "img":
            case "media":
            case "sub":
                return file(r);
            case "api.videoportal.example":
                return api(r);
            case "auth.service.example":
                return auth(r);
            case "api.example":
                // On this host only the box activation route is handled apart; every other path is
                // treated as the sign-in service.
                return r.at("GET", "tv/user/active") ? activate(r) : auth(r);
            case "payment.service.example":
                return payment(r);
            case "apps.example":
            case "cdn.example":
            case "tvbox.example":
                return apps(r);
            case "log-collector.example":
            case "collect.stats.example":
            case "collect.example":
                return collect(r);
            case "downloads.vendor.example":
                // The player SDK's licence (view registration) host: always refused.
                return status(403, "text/plain; charset=utf-8", "Licence refused".getBytes(StandardCharsets.UTF_8));
            default:
                return notFound(r);
        }
    }

    /** The main API (EndPoints). */
    private Res api(Req r) {
        long now = now();
        Accounts.Session s = r.sessionId != null ? accounts.sessions.get(r.sessionId) : null;
        Accounts.User u = s != null ? s.user : null;

        // ---- device and account
        if (r.at("GET", "auth/get_random_key")) {
            return ok(accounts.hex(16));
        }
        if (r.at("POST", "auth/validate")) {
            if (r.param("sign").isEmpty() || r.param("platform").isEmpty()) {
                return error(1, "The device could not be validated.");
            }
            if (s == null) {
                s = accounts.newSession();
            }
            s.deviceId = r.param("device_id");
            return withSession(ok(null), s);
        }
        if (r.at("POST", "smart_tv/account/auth_for_box")) {
            return logIn(r, s, now);
        }
        if (r.at("POST", "smart_tv/account/logout")) {
            if (s != null) {
                accounts.sessions.remove(s.id);
            }
            Res res = ok(null);
            res.cookie = COOKIE + "=; Path=/; Max-Age=0";
            return res;
        }
        if (r.at("POST", "smart_tv/account/trial_subscribe")) {
            String phone = decrypt(r.param("data"));
            if (phone == null) {
                return error(1, "The request could not be read.");
            }
            Accounts.User t = accounts.byPhone.get(phone.trim());
            if (t != null && t.state == Accounts.TRIAL && t.expires > now) {
                return ok(null);
            }
            return error(1, "This phone number cannot start a free trial.");
        }
        if (r.at("GET", "smart_tv/info/status")) {
            for (JsonElement v : catalog.settings.getAsJsonArray("review_versions")) {
                if (v.getAsString().equals(r.param("version"))) {
                    return envelope(1, "In review", null);
                }
            }
            return ok(null);
        }
        if (r.at("GET", "smart_tv/account")) {
            return u == null ? error(403, "Please sign in.") : ok(accounts.account(u));
        }

        // ---- home and menus
        if (r.at("GET", "smart_tv/menu/main")) {
            return ok(catalog.subMenus(0));
        }
        if (r.at("GET", "smart_tv/home")) {
            return ok(catalog.rows(catalog.data.getAsJsonArray("home"), u, now));
        }
        if (r.at("GET", "smart_tv/home/recommendation")) {
            return ok(catalog.rows(catalog.data.getAsJsonArray("recommendations"), u, now));
        }
        if (r.at("GET", "smart_tv/menu/live_follow_provider/subs")) {
            return ok(catalog.subMenus(catalog.settings.get("live_provider_menu").getAsInt()));
        }
        if (r.at("GET", "smart_tv/menu/*/subs")) {
            return ok(catalog.subMenus(r.var(0)));
        }
        if (r.at("GET", "smart_tv/menu/*/contents")) {
            JsonObject menu = catalog.menus.get(r.var(0));
            return menu == null ? error(1, "This menu does not exist.") : ok(page(catalog.menuContents(menu, u, now), r));
        }

        // ---- live TV
        if (r.at("GET", "smart_tv/live_channel")) {
            return ok(catalog.channelsWhere(null, u));
        }
        if (r.at("GET", "smart_tv/live_channel/features")) {
            return ok(page(catalog.channelsWhere("hot", u), r));
        }
        if (r.at("GET", "smart_tv/live_channel_record")) {
            return ok(page(catalog.channelsWhere("support_record", u), r));
        }
        if (r.at("GET", "smart_tv/live_channel/*")) {
            JsonObject c = catalog.channels.get(r.var(0));
            return c == null ? error(1, "This channel does not exist.") : ok(catalog.channel(c, u));
        }
        if (r.at("GET", "smart_tv/live_channel_schedule/get_broadcast_by_live_channel")) {
            List<JsonElement> out = new ArrayList<>();
            for (String id : r.param("live_channel_ids").split(",")) {
                JsonObject c = id.trim().matches("\\d+") ? catalog.channels.get(Integer.parseInt(id.trim())) : null;
                if (c != null) {
                    out.add(catalog.programme(catalog.slotAt(c, now), now));
                }
            }
            return ok(out);
        }
        if (r.at("GET", "smart_tv/live_channel_schedule/lists")) {
            JsonObject c = catalog.channels.get(r.intParam("live_channel_id", 0));
            if (c == null) {
                return error(1, "This channel does not exist.");
            }
            LocalDate today = Instant.ofEpochSecond(now).atZone(catalog.zone).toLocalDate();
            List<JsonElement> out = catalog.day(c, today, now, false);
            out.addAll(catalog.day(c, today.plusDays(1), now, false));
            return ok(out);
        }
        if (r.at("GET", "smart_tv/live_channel_schedule/features")) {
            return ok(page(catalog.window(catalog.featuredChannels(), now), r));
        }
        if (r.at("GET", "smart_tv/live_channel_schedule/*")) {
            Catalog.Slot slot = catalog.slotById(r.var(0), now);
            return slot == null ? error(1, "This programme does not exist.") : ok(catalog.programme(slot, now));
        }
        if (r.at("GET", "smart_tv/live_channel_record/*/days") || r.at("GET", "smart_tv/live_channel_record/*/day/*")) {
            JsonObject c = catalog.channels.get(r.var(0));
            if (c == null || Catalog.intOf(c, "support_record") != 1) {
                return error(1, "This channel has no recordings.");
            }
            LocalDate today = Instant.ofEpochSecond(now).atZone(catalog.zone).toLocalDate();
            int days = catalog.settings.get("record_days").getAsInt();
            if (r.vars.size() == 1) {
                List<JsonElement> out = new ArrayList<>();
                for (int d = 0; d < days; d++) {
                    out.add(new JsonPrimitive(today.minusDays(d).format(Catalog.RECORD_DAY)));
                }
                return ok(out);
            }
            LocalDate day = LocalDate.parse(r.vars.get(1), Catalog.RECORD_DAY);
            boolean kept = !day.isAfter(today) && day.isAfter(today.minusDays(days));
            return ok(kept ? catalog.day(c, day, now, true) : new ArrayList<>());
        }

        // ---- films, shows, clips
        if (r.at("GET", "smart_tv/film/may_be_enjoy") || r.at("GET", "smart_tv/show/may_be_enjoy")) {
            boolean film = r.parts[1].equals("film");
            JsonObject t = (film ? catalog.films : catalog.shows).get(r.intParam("id", 0));
            return t == null ? error(1, "This title does not exist.")
                    : ok(catalog.related(film ? catalog.films : catalog.shows, t, film ? "FILM" : "SHOW", u));
        }
        if (r.at("GET", "smart_tv/film/*/seasons") || r.at("GET", "smart_tv/show/*/seasons")) {
            JsonObject t = (r.parts[1].equals("film") ? catalog.films : catalog.shows).get(r.var(0));
            return t == null ? error(1, "This title does not exist.") : list(catalog.seasons(t));
        }
        if (r.at("GET", "smart_tv/film/*") || r.at("GET", "smart_tv/show/*")) {
            boolean film = r.parts[1].equals("film");
            JsonObject t = (film ? catalog.films : catalog.shows).get(r.var(0));
            return t == null ? error(1, "This title does not exist.") : ok(catalog.title(t, film ? "FILM" : "SHOW", u));
        }
        if (r.at("GET", "smart_tv/lists/*/clips")) {
            return list(page(catalog.seasonClips(r.var(0), u), r));
        }
        if (r.at("GET", "smart_tv/clip/*")) {
            Catalog.ClipRef c = catalog.clips.get(r.var(0));
            return c == null ? error(1, "This video does not exist.") : ok(catalog.clip(c, u, true));
        }
        if (r.at("GET", "smart_tv/get_streams")) {
            return stream(r, u, now);
        }
        if (r.at("GET", "smart_tv/search")) {
            return ok(page(catalog.search(r.param("keyword"), now), r));
        }

        // ---- favourites, votes, history, reports
        if (r.at("GET", "smart_tv/favorite/lists")) {
            List<JsonElement> out = new ArrayList<>();
            if (u != null) {
                for (String key : u.favourites) {
                    String[] tk = key.split(":");
                    if (tk[0].equals(r.param("type"))) {
                        out.add(favouriteItem(tk[0], Integer.parseInt(tk[1]), u));
                    }
                }
            }
            return ok(page(out, r));
        }
        if (r.at("GET", "smart_tv/favorite/exists")) {
            List<JsonElement> out = new ArrayList<>();
            for (JsonElement e : new JsonParser().parse(r.param("contents")).getAsJsonArray()) {
                JsonObject stub = e.getAsJsonObject();
                JsonObject f = new JsonObject();
                f.addProperty("id", stub.get("id").getAsInt());
                f.addProperty("is_favorited", u != null && u.favourites.contains(stub.get("type").getAsString() + ":" + stub.get("id").getAsInt()) ? 1 : 0);
                out.add(f);
            }
            return ok(out);
        }
        if (r.at("GET", "smart_tv/history/exists")) {
            List<JsonElement> out = new ArrayList<>();
            for (JsonElement e : new JsonParser().parse(r.param("contents")).getAsJsonArray()) {
                Catalog.ClipRef c = catalog.clips.get(e.getAsJsonObject().get("id").getAsInt());
                if (u != null && c != null && u.history.containsKey(c.id())) {
                    out.add(catalog.history(c, u));
                }
            }
            return ok(out);
        }
        if (r.at("GET", "smart_tv/trouble_report/lists")) {
            return ok(page(listOf(catalog.data.getAsJsonArray("trouble_reasons")), r));
        }
        if (r.at("GET", "smart_tv/common/cfpt")) {
            return ok(accounts.fingerprint(u));
        }
        if (r.at("GET", "smart_tv/common/cancel_package_reason")) {
            return ok(listOf(catalog.data.getAsJsonArray("cancel_reasons")));
        }
        if (r.at("GET", "smart_tv/info/policy")) {
            JsonObject policy = new JsonObject();
            policy.add("content", catalog.data.get("policy"));
            return ok(policy);
        }
        if (r.at("GET", "smart_tv/package")) {
            List<JsonElement> out = new ArrayList<>();
            for (JsonElement p : catalog.data.getAsJsonArray("packages")) {
                out.add(Catalog.copy(p.getAsJsonObject()));
            }
            return ok(out);
        }
        if (r.at("GET", "smart_tv/payment/methods")) {
            return ok(catalog.data.getAsJsonArray("payment_methods").deepCopy());
        }
        if (r.at("GET", "smart_tv/notify")) {
            List<JsonElement> out = new ArrayList<>();
            for (JsonElement e : catalog.data.getAsJsonArray("notifications")) {
                JsonObject n = e.getAsJsonObject().deepCopy();
                n.addProperty("is_read", u != null && u.read.contains(n.get("id").getAsInt()) ? 1 : 0);
                out.add(n);
            }
            return ok(out);
        }
        if (r.at("GET", "smart_tv/notify/count")) {
            int unread = 0;
            for (JsonElement e : catalog.data.getAsJsonArray("notifications")) {
                unread += u != null && u.read.contains(e.getAsJsonObject().get("id").getAsInt()) ? 0 : 1;
            }
            JsonObject count = new JsonObject();
            count.addProperty("total", unread);
            return ok(count);
        }

        // ---- the routes below act for the signed-in user
        boolean known = r.at("POST", "smart_tv/history/track") || r.at("POST", "smart_tv/favorite/make")
                || r.at("POST", "smart_tv/vote") || r.at("POST", "smart_tv/vote/check")
                || r.at("POST", "smart_tv/trouble_report/make") || r.at("GET", "smart_tv/notify/update")
                || r.at("GET", "smart_tv/payment/change_package_confirm") || r.at("POST", "smart_tv/account/package_action")
                || r.at("GET", "smart_tv/transaction_histories");
        if (!known) {
            return notFound(r);
        }
        if (u == null) {
            return error(403, "Please sign in.");
        }
        return userAction(r, u, now);
    }

    private Res userAction(Req r, Accounts.User u, long now) {
        if (r.at("POST", "smart_tv/history/track")) {
            Catalog.ClipRef c = catalog.clips.get(r.intParam("content_id", 0));
            if (c == null || !r.param("content_type").equals("CLIP")) {
                return error(1, "This video does not exist.");
            }
            u.history.remove(c.id());
            u.history.put(c.id(), Math.max(0, Math.min(r.intParam("duration", 0), c.duration())));
            return ok(null);
        }
        if (r.at("POST", "smart_tv/favorite/make")) {
            String type = r.param("content_type");
            int id = r.intParam("content_id", 0);
            if (favouriteItem(type, id, u) == null) {
                return error(1, "This content does not exist.");
            }
            if (r.param("action").equals("add")) {
                u.favourites.add(type + ":" + id);
            } else if (r.param("action").equals("remove")) {
                u.favourites.remove(type + ":" + id);
            } else {
                return error(1, "Unknown action.");
            }
            return ok(null);
        }
        if (r.at("POST", "smart_tv/vote") || r.at("POST", "smart_tv/vote/check")) {
            String type = r.param("type");
            int id = r.intParam("id", 0);
            if (!(type.equals("FILM") ? catalog.films : type.equals("SHOW") ? catalog.shows : new HashMap<>()).containsKey(id)) {
                return error(1, "This title does not exist.");
            }
            String key = type + ":" + id;
            // Both vote routes reach here, and only vote/check has three path parts, so that
            // request just reads the stored vote, which is null when none was made.
            if (r.parts.length == 3) {
                return ok(u.votes.get(key));
            }
            String action = r.param("action");
            if (action.isEmpty()) {
                u.votes.remove(key);
            } else if (action.equals("LIKE") || action.equals("DISLIKE")) {
                u.votes.put(key, action);
            } else {
                return error(1, "Unknown vote.");
            }
            return ok(null);
        }
        if (r.at("POST", "smart_tv/trouble_report/make")) {
            if (r.param("reason").isEmpty()) {
                return error(1, "Choose a reason.");
            }
            u.reports.add(r.param("content_type") + ":" + r.param("content_id") + ":" + r.param("reason"));
            return ok(null);
        }
        if (r.at("GET", "smart_tv/notify/update")) {
            int id = r.intParam("id", 0);
            if (r.intParam("is_read", 1) == 1) {
                u.read.add(id);
            } else {
                u.read.remove(id);
            }
            return ok(null);
        }
        if (r.at("GET", "smart_tv/transaction_histories")) {
            return ok(new ArrayList<JsonElement>(u.transactions));
        }
        if (r.at("GET", "smart_tv/payment/change_package_confirm")) {
            JsonObject pkg = accounts.packageById(r.intParam("new_package_id", -1));
            if (pkg == null) {
                return error(1, "This package does not exist.");
            }
            JsonObject current = accounts.currentPackage(u);
            JsonObject info = new JsonObject();
            info.add("current_package", current);
            info.add("new_package", Catalog.copy(pkg));
            info.addProperty("note", String.format(catalog.data.get("change_package_note").getAsString(),
                    current.get("name").getAsString(), pkg.get("name").getAsString()));
            return ok(info);
        }
        // smart_tv/account/package_action: billing. Nothing is paid here but a code a test made good.
        if (r.param("action").equals("cancel")) {
            billing.add(u.phone + "|cancel|" + r.param("reason"));
            if (u.state != Accounts.PAID) {
                return error(1, "There is no package to cancel.");
            }
            u.state = Accounts.CANCELLED;
            u.reports.add("cancel:" + r.param("reason"));
            return ok(accounts.account(u));
        }
        if (r.param("type").equals("mobile_account")) {
            billing.add(u.phone + "|mobile_account|" + r.param("package_id"));
            JsonObject pkg = accounts.packageById(r.intParam("package_id", 0));
            if (pkg == null) {
                return error(1, "Choose a package first.");
            }
            // The app shows data.toString() less its first 6 and last 2 characters, which is what
            // Gson's [{sms=...}] gives around the text.
            JsonObject sms = new JsonObject();
            sms.addProperty("sms", String.format(catalog.data.get("phone_payment_instructions").getAsString(),
                    pkg.get("code").getAsString(), u.phone));
            JsonArray data = new JsonArray();
            data.add(sms);
            return ok(data);
        }
        if (r.param("type").equals("clip_card")) {
            String code = r.param("card_code");
            billing.add(u.phone + "|clip_card|" + r.param("action") + "|" + code + "|" + r.param("package_id"));
            // A ClipTV code is removed from validCodes as it is used, so each code pays only once;
            // the package comes from the code, not from the request's package_id.
            JsonObject pkg = validCodes.containsKey(code) ? accounts.packageById(validCodes.remove(code)) : null;
            if (pkg != null) {
                accounts.setPaid(u, pkg, now);
                return envelope(0, "The code was redeemed: " + pkg.get("name").getAsString() + " is active.", accounts.account(u));
            }
            return error(1, r.param("card_code").isEmpty() ? "Enter the code." : "This code is not valid.");
        }
        return error(1, "Unknown payment request.");
    }

    /** A favourite as the favourites list sends it, or null when no such content exists. */
    private JsonObject favouriteItem(String type, int id, Accounts.User u) {
        switch (type) {
            case "LIVE_CHANNEL":
                return catalog.channels.containsKey(id) ? catalog.channel(catalog.channels.get(id), u) : null;
            case "FILM":
                return catalog.films.containsKey(id) ? catalog.title(catalog.films.get(id), type, u) : null;
            case "SHOW":
                return catalog.shows.containsKey(id) ? catalog.title(catalog.shows.get(id), type, u) : null;
            case "CLIP":
                return catalog.clips.containsKey(id) ? catalog.clip(catalog.clips.get(id), u, false) : null;
            default:
                return null;
        }
    }

    private Res stream(Req r, Accounts.User u, long now) {
        if (u == null) {
            return error(403, "Your session has expired. Please sign in again.");
        }
        int id = r.intParam("content_id", 0);
        String type = r.param("content_type");
        boolean exists;
        String kind;
        if (type.equals("CLIP")) {
            exists = catalog.clips.containsKey(id);
            kind = "clip";
        } else if (type.equals("LIVE_CHANNEL")) {
            exists = catalog.channels.containsKey(id);
            kind = "live";
        } else if (type.equals("LIVE_CHANNEL_SCHEDULE")) {
            exists = playable(catalog.slotById(id, now), now);
            kind = "catchup";
        } else {
            return error(1, "This content cannot be played.");
        }
        if (!exists) {
            return error(1, "This content cannot be played.");
        }
        int entitlement = accounts.entitlement(u, now);
        if (entitlement == 406) {
            return error(406, "Your package was cancelled. Buy a package to keep watching.");
        } else if (entitlement != 0) {
            return error(405, u.state == Accounts.NONE ? "You have no package. Buy a package to watch."
                    : "Your package has expired. Renew it to keep watching.");
        }
        int devices = accounts.devices(u);
        if (devices > catalog.settings.get("max_devices").getAsInt()) {
            JsonObject over = new JsonObject();
            over.addProperty("over_number_of_device", "<b>" + devices + " devices</b> are using this account.");
            return envelope(110, "Too many devices", over);
        }
        String url = "media/" + kind + "/" + id + ".mp4";
        JsonObject data = new JsonObject();
        data.addProperty("url", url);
        data.addProperty("url_m3u8", "");
        data.addProperty("type", "mp4");
        data.addProperty("is_drm", 0);
        data.addProperty("enable_drm", 0);
        data.addProperty("url_drm", "");
        data.addProperty("url_sprite", kind.equals("clip") ? "media/clip/" + id + ".vtt" : "");
        data.addProperty("default", 1);
        data.addProperty("require_login", 1);
        data.addProperty("over_number_of_device", "");
        return ok(data);
    }

    /** A programme can be played while live, or later if its channel records. */
    private static boolean playable(Catalog.Slot slot, long now) {
        return slot != null && slot.start() <= now && (now < slot.end() || slot.recorded(now));
    }

    /** auth_for_box: signs a token issued by the sign-in service in, and opens the session. */
    private Res logIn(Req r, Accounts.Session s, long now) {
        boolean encrypted = r.param("is_encrypted").equals("1");
        String token;
        String phone;
        if (encrypted) {
            JsonObject login;
            try {
                login = new JsonParser().parse(decrypt(r.param("data"))).getAsJsonObject();
            } catch (RuntimeException e) {
                login = null;
            }
            if (login == null) {
                return error(1, "The request could not be read.");
            }
            token = login.has("access_token") && !login.get("access_token").isJsonNull() ? login.get("access_token").getAsString() : null;
            phone = login.has("phone") && !login.get("phone").isJsonNull() ? login.get("phone").getAsString() : "";
        } else {
            token = r.params.containsKey("access_token") ? r.param("access_token") : r.param("token");
            phone = r.param("phone");
        }
        Accounts.User u = accounts.byToken(token);
        if (u == null) {
            return error(401, "Your sign-in has expired. Please sign in again.");
        }
        if (!phone.isEmpty() && !phone.equals(u.phone)) {
            return error(1, "The phone number does not match the account.");
        }
        if (s == null) {
            s = accounts.newSession();
        }
        s.user = u;
        if (!r.param("device_id").isEmpty()) {
            s.deviceId = r.param("device_id");
        }
        JsonObject account = accounts.account(u);
        u.firstTrial = false;
        if (!encrypted) {
            return withSession(ok(account), s);
        }
        return withSession(ok(new AES128().encrypt(gson.toJson(resolve(account, r.base)))), s);
    }

    private static Res withSession(Res res, Accounts.Session s) {
        res.cookie = COOKIE + "=" + s.id + "; Path=/";
        return res;
    }

    /** AES128's decryption, null for anything it cannot read. */
    private static String decrypt(String data) {
        try {
            return new AES128().decrypt(data);
        } catch (Throwable e) {
            return null;
        }
    }

    // ---------------------------------------------------------------- sign-in and payment services

    /** The text packed in data by the sign-in helper (SDKUtils.getData(ctx, text, true)), or null. */
    private static String packedText(Req r) {
        try {
            return new String(Base64.getDecoder().decode(r.param("data").trim()), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /** The fields of that text ("a|b|..."), without empty ones: the helper's own screens end it with "|". */
    private static List<String> fieldsOf(String text) {
        List<String> out = new ArrayList<>();
        for (String p : text != null ? text.split("\\|") : new String[0]) {
            if (!p.trim().isEmpty()) {
                out.add(p.trim());
            }
        }
        return out;
    }

    /**
     * Checks the request's sign with SDKUtils: over the text alone (time first, or, on the helper's
     * own screens, time last), or over text|salt (the screens add a trailing "|").
     */
    private static boolean signed(Req r, String text, String salt) {
        String sign = r.param("sign");
        String time = r.param("request_time");
        if (text == null) {
            return false;
        }
        if (salt == null) {
            return sign.equals(SDKUtils.getSignCurrentimeBefore(null, text, time)) || sign.equals(SDKUtils.getSign(null, text, time));
        }
        // With a salt the sign is accepted over text|salt or over text|salt| with a trailing bar,
        // so both ways the text may be joined match.
        return sign.equals(SDKUtils.getSign(null, text + "|" + salt, time)) || sign.equals(SDKUtils.getSign(null, text + "|" + salt + "|", time));
    }

    /** RequestAPI on the sign-in host: salt, OTP, verify, change mobile, refresh token. */
    private Res auth(Req r) {
        long now = now();
        String text = packedText(r);
        List<String> data = fieldsOf(text);
        if (r.at("POST", "authorize/salt")) {
            if (data.isEmpty() || !signed(r, text, null)) {
                return error(1, "The request could not be read.");
            }
            return ok(accounts.issueSalt(data.get(0)));
        }
        if (r.at("POST", "authenticate") || r.at("POST", "verifyauthenticate")) {
            boolean verify = r.parts[0].equals("verifyauthenticate");
            String salt = data.isEmpty() ? null : accounts.takeSalt(data.get(0));
            if (salt == null || !signed(r, text, salt) || (verify && data.size() < 2)) {
                return error(1, "The request has expired. Please try again.");
            }
            if (!verify) {
                if (!accounts.validPhone(data.get(0))) {
                    return error(1, "The phone number is not valid.");
                }
                accounts.issueOtp(data.get(0), now);
                return envelope(0, "The OTP was sent to " + data.get(0) + ".", null);
            }
            if (!accounts.checkOtp(data.get(0), data.get(1), now)) {
                return error(1, "The OTP is not correct.");
            }
            Accounts.User u = accounts.account(data.get(0), now);
            accounts.issueTokens(u);
            return ok(gson.toJson(accounts.sdkAccount(u)));
        }
        if (r.at("POST", "authorize/refreshtoken")) {
            Accounts.User u = accounts.byRefresh(r.param("refresh_token"));
            if (u == null || !signed(r, text, null)) {
                return error(1, "Please sign in again.");
            }
            accounts.issueTokens(u);
            return ok(gson.toJson(accounts.sdkAccount(u)));
        }
        if (r.at("POST", "changemobile") || r.at("POST", "verifymobile")) {
            Accounts.User u = accounts.byToken(r.param("access_token"));
            if (u == null || !signed(r, text, null)) {
                return error(1, "Please sign in again.");
            }
            boolean verify = r.parts[0].equals("verifymobile");
            if (data.isEmpty() || !accounts.validPhone(data.get(0))) {
                return error(1, "The phone number is not valid.");
            }
            String newPhone = data.get(0);
            if (accounts.byPhone.containsKey(newPhone)) {
                return error(1, "This phone number is already in use.");
            }
            String card = data.size() > (verify ? 3 : 1) ? data.get(verify ? 3 : 1) : "";
            if (!card.equals(u.identityCard)) {
                return error(1, "The identity card number does not match.");
            }
            if (!verify) {
                accounts.issueOtp(newPhone, now);
                accounts.issueOtp(u.phone, now);
                return envelope(0, "The OTPs were sent to both numbers.", null);
            }
            if (data.size() < 3 || !accounts.checkOtp(newPhone, data.get(1), now) || !accounts.checkOtp(u.phone, data.get(2), now)) {
                return error(1, "The OTP is not correct.");
            }
            accounts.changePhone(u, newPhone);
            return ok(gson.toJson(accounts.sdkAccount(u)));
        }
        return notFound(r);
    }

    /** RequestAPI on the payment host: card top-ups never go through. */
    private Res payment(Req r) {
        if (!r.at("POST", "card_addcoin") && !r.at("POST", "visa_addcoin")) {
            return notFound(r);
        }
        if (accounts.byToken(r.param("access_token")) == null) {
            return error(-203, "The access token has expired.");
        }
        String text = packedText(r);
        List<String> card = fieldsOf(text);
        // The salt is looked up by the fourth card field and taken, so a salt serves one top-up
        // only; with fewer than four fields the request fails before any field is read.
        String salt = card.size() < 4 ? null : accounts.takeSalt(card.get(3));
        if (salt == null || !signed(r, text, salt)) {
            return error(1, "The request has expired. Please try again.");
        }
        Accounts.User u = accounts.byToken(r.param("access_token"));
        billing.add(u.phone + "|" + r.parts[0] + "|" + card.get(2) + "|" + card.get(1) + "|" + card.get(0) + "|" + r.param("roleId"));
        JsonObject pkg = accounts.packageById(r.intParam("roleId", 0));
        // Only card_addcoin with a known package and a card a test added pays, and the card is
        // removed as it is used; visa_addcoin always ends in refusal.
        if (r.at("POST", "card_addcoin") && pkg != null && validCards.remove(card.get(1) + "|" + card.get(0))) {
            accounts.setPaid(u, pkg, now());
            return ok(null);
        }
        return error(1, "The card was not accepted.");
    }

    /** user/active on the box host: records the box's MAC address for a known account. */
    private Res activate(Req r) {
        String phone = r.param("phone_number");
        if (r.param("mac_address").isEmpty() || !accounts.byPhone.containsKey(phone)) {
            return error(1, "Unknown account.");
        }
        accounts.activations.put(r.param("mac_address"), phone);
        return ok(null);
    }

    /** The app catalogue files (AppEndPoints and ApplicationActivity's own EndPoints). */
    private Res apps(Req r) {
        JsonObject apps = catalog.data.getAsJsonObject("apps");
        String path = r.path().replaceFirst("^tvbox/file/", "");
        if (!r.method.equals("GET")) {
            return notFound(r);
        }
        if (path.equals("api/app/menu.json")) {
            return ok(listOf(apps.getAsJsonArray("menus")));
        }
        if (path.equals("other_app.json")) {
            return json(apps.getAsJsonArray("other_apps").deepCopy());
        }
        if (path.equals("api/app/home_game.json")) {
            JsonObject game = Catalog.copy(apps.getAsJsonObject("home_game"));
            game.add("apps", apps.getAsJsonObject("lists").get(apps.getAsJsonObject("home_game").get("menu").getAsString()).deepCopy());
            return json(game);
        }
        if (path.matches("api/app/app_list_\\d+\\.json")) {
            JsonElement list = apps.getAsJsonObject("lists").get(path.replaceAll("\\D", ""));
            return list == null ? notFound(r) : json(list.deepCopy());
        }
        return notFound(r);
    }

    /** clip_collect: the player's playback log, Base64 JSON (a trailing '=' may be cut). */
    private Res collect(Req r) {
        if (!r.at("GET", "clip_collect")) {
            return notFound(r);
        }
        try {
            String data = r.param("data").trim();
            // Padding is restored to a multiple of four so that the Base64 decoder accepts a log
            // whose trailing '=' was cut.
            while (data.length() % 4 != 0) {
                data += "=";
            }
            new JsonParser().parse(new String(Base64.getDecoder().decode(data), StandardCharsets.UTF_8)).getAsJsonObject();
            return ok(null);
        } catch (RuntimeException e) {
            return error(1, "The log could not be read.");
        }
    }

    /** The server's own files: placeholder images, media and subtitles. */
    private Res file(Req r) throws IOException {
        String path = r.host + "/" + r.path();
        byte[] body = files.get(path);
        String type;
        if (r.at("GET", "*") && r.host.equals("img") && path.endsWith(".png")) {
            type = "image/png";
            if (body == null) {
                body = Media.png(r.parts[0].substring(0, r.parts[0].length() - 4), catalog.words.get(path));
            }
        } else if (r.at("GET", "*/*") && r.host.equals("media") && path.endsWith(".mp4")) {
            type = "video/mp4";
            if (body == null) {
                String kind = r.parts[0];
                int id = Integer.parseInt(r.parts[1].substring(0, r.parts[1].length() - 4));
                boolean exists = kind.equals("clip") ? catalog.clips.containsKey(id)
                        : kind.equals("live") ? catalog.channels.containsKey(id)
                        : kind.equals("catchup") && playable(catalog.slotById(id, now()), now());
                if (!exists) {
                    return notFound(r);
                }
                body = Media.mp4(id, catalog.settings.get("media_seconds").getAsInt());
            }
        } else if (r.at("GET", "clip/*") && r.host.equals("media") && path.endsWith(".vtt")) {
            // The seek preview's index: thumbnails cut from sprite sheets the img/ route draws.
            type = "text/vtt; charset=utf-8";
            if (body == null) {
                Catalog.ClipRef c = catalog.clips.get(Integer.parseInt(r.parts[1].substring(0, r.parts[1].length() - 4)));
                if (c == null) {
                    return notFound(r);
                }
                body = Media.thumbnails(r.base + "/img/sprite-" + c.id(), c.duration());
            }
        } else if (r.at("GET", "*/*") && r.host.equals("sub") && path.endsWith(".vtt")) {
            type = "text/vtt; charset=utf-8";
            if (body == null) {
                Catalog.ClipRef c = catalog.clips.get(Integer.parseInt(r.parts[0]));
                String lang = r.parts[1].substring(0, r.parts[1].length() - 4);
                boolean exists = false;
                for (JsonElement sub : c != null ? Catalog.arrayOf(c.owner, "subtitles") : new JsonArray()) {
                    exists |= sub.getAsJsonObject().get("short_title").getAsString().equals(lang);
                }
                if (!exists) {
                    return notFound(r);
                }
                body = Media.vtt(c.clip.get("title").getAsString() + " [" + lang + "]", c.duration());
            }
        } else {
            return notFound(r);
        }
        // Generated files are cached by path, and the whole cache is dropped once it holds more
        // than 500 entries, so memory stays bounded.
        if (files.size() > 500) {
            files.clear();
        }
        files.put(path, body);
        return status(200, type, body);
    }

    private static List<JsonElement> listOf(JsonArray a) {
        List<JsonElement> out = new ArrayList<>();
        for (JsonElement e : a) {
            out.add(e.deepCopy());
        }
        return out;
    }
}
