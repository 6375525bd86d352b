// Stand-in for the app's backend (a service that cannot be had): its accounts and what it keeps
// per account. Sign-in by phone number and OTP (printed on the console, no SMS is sent), tokens,
// sessions, packages (billing never marks one paid: only BackendServer's test methods do), and
// each user's favourites, votes, watch history, read notifications and transactions.
package com.mimenix.cliptv.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.time.Instant;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Accounts {

    static final int NONE = 0;
    static final int PAID = 1;
    static final int TRIAL = 2;
    static final int CANCELLED = 3;
    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("dd/MM/yyyy");
    private static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm");

    static final class User {
        String accountId;
        String phone;
        String accessToken;
        String refreshToken;
        String identityCard = "";
        String created;
        int state = NONE;
        JsonObject pkg;
        long expires;
        /** Set when a trial starts; reported once as first_trial by the next sign-in. */
        boolean firstTrial;
        final Set<String> favourites = new LinkedHashSet<>();
        final Map<String, String> votes = new HashMap<>();
        /** Clip id to seconds watched, the latest played last. */
        final LinkedHashMap<Integer, Integer> history = new LinkedHashMap<>();
        final Set<Integer> read = new HashSet<>();
        final List<JsonObject> transactions = new ArrayList<>();
        final List<String> reports = new ArrayList<>();
    }

    static final class Session {
        final String id;
        String deviceId = "";
        User user;

        Session(String id) {
            this.id = id;
        }
    }

    private final Catalog catalog;
    private final SecureRandom random = new SecureRandom();
    final Map<String, User> byPhone = new HashMap<>();
    private final Map<String, User> byToken = new HashMap<>();
    private final Map<String, User> byRefresh = new HashMap<>();
    private final Map<String, String> salts = new HashMap<>();
    /** Phone to {OTP, expiry in epoch seconds}. */
    private final Map<String, String[]> otps = new HashMap<>();
    final Map<String, Session> sessions = new HashMap<>();
    final Map<String, String> activations = new HashMap<>();

    Accounts(Catalog catalog) {
        this.catalog = catalog;
    }

    String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x & 0xff));
        }
        return sb.toString();
    }

    boolean validPhone(String phone) {
        return phone != null && phone.matches(catalog.settings.get("phone_pattern").getAsString());
    }

    /** The account of a phone number, opened on first use. */
    User account(String phone, long now) {
        User u = byPhone.get(phone);
        if (u == null) {
            u = new User();
            u.accountId = String.valueOf(catalog.settings.get("first_account_id").getAsInt() + byPhone.size());
            u.phone = phone;
            u.created = Instant.ofEpochSecond(now).atZone(catalog.zone).format(DATE_TIME);
            byPhone.put(phone, u);
        }
        return u;
    }

    // ---------------------------------------------------------------- sign-in

    String issueSalt(String phone) {
        String salt = hex(8);
        salts.put(phone, salt);
        return salt;
    }

    /** Takes the salt issued for the phone; null when none was. */
    String takeSalt(String phone) {
        return salts.remove(phone);
    }

    void issueOtp(String phone, long now) {
        int length = catalog.settings.get("otp_length").getAsInt();
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < length; i++) {
            code.append(random.nextInt(10));
        }
        otps.put(phone, new String[]{code.toString(), String.valueOf(now + catalog.settings.get("otp_seconds").getAsLong())});
        System.out.println("[backend] OTP for " + phone + ": " + code);
    }

    String lastOtp(String phone) {
        String[] otp = otps.get(phone);
        return otp != null ? otp[0] : null;
    }

    /** True when code is the phone's unexpired OTP, which is then used up. */
    boolean checkOtp(String phone, String code, long now) {
        String[] otp = otps.get(phone);
        if (otp == null || code == null || now > Long.parseLong(otp[1]) || !otp[0].equals(code.trim())) {
            return false;
        }
        otps.remove(phone);
        return true;
    }

    void issueTokens(User u) {
        byToken.remove(u.accessToken);
        byRefresh.remove(u.refreshToken);
        u.accessToken = hex(16);
        u.refreshToken = hex(16);
        byToken.put(u.accessToken, u);
        byRefresh.put(u.refreshToken, u);
    }

    User byToken(String token) {
        return token == null ? null : byToken.get(token);
    }

    User byRefresh(String token) {
        return token == null ? null : byRefresh.get(token);
    }

    void changePhone(User u, String phone) {
        byPhone.remove(u.phone);
        u.phone = phone;
        byPhone.put(phone, u);
    }

    Session newSession() {
        Session s = new Session(hex(16));
        sessions.put(s.id, s);
        return s;
    }

    /** How many devices have a session on this account. */
    int devices(User u) {
        Set<String> ids = new HashSet<>();
        for (Session s : sessions.values()) {
            if (s.user == u) {
                ids.add(s.deviceId);
            }
        }
        return ids.size();
    }

    /**
     * common/cfpt for the signed-in user: fingerprinting is on, with the warning, for a number on
     * the data's fingerprint_blacklist, and off for every other account.
     */
    JsonObject fingerprint(User u) {
        String warning = null;
        for (JsonElement e : catalog.data.getAsJsonArray("fingerprint_blacklist")) {
            if (u != null && e.getAsJsonObject().get("phone").getAsString().equals(u.phone)) {
                warning = e.getAsJsonObject().get("warning_message").getAsString();
            }
        }
        JsonObject f = new JsonObject();
        f.addProperty("enable_finger_printing", warning != null ? 1 : 0);
        f.addProperty("exist_in_blacklist", warning != null ? 1 : 0);
        f.addProperty("warning_message", warning != null ? warning : "");
        return f;
    }

    // ---------------------------------------------------------------- packages

    JsonObject packageById(int id) {
        for (JsonElement e : catalog.data.getAsJsonArray("packages")) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The account's package as the app reads it: id 0 when it has none or cancelled it. */
    JsonObject currentPackage(User u) {
        if (u.state == NONE) {
            return Catalog.copy(catalog.data.getAsJsonObject("no_package"));
        }
        JsonObject p = Catalog.copy(u.state == TRIAL ? catalog.data.getAsJsonObject("trial_package") : u.pkg);
        p.addProperty("expire_string", String.format(catalog.settings.get("expire_format").getAsString(),
                Instant.ofEpochSecond(u.expires).atZone(catalog.zone).format(DATE)));
        if (u.state == CANCELLED) {
            p.addProperty("id", 0);
        }
        return p;
    }

    /** 0 when the account may watch, else the code get_streams answers: 406 cancelled, 405 expired or none. */
    int entitlement(User u, long now) {
        if ((u.state == PAID || u.state == TRIAL) && u.expires > now) {
            return 0;
        }
        return u.state == CANCELLED ? 406 : 405;
    }

    JsonObject account(User u) {
        JsonObject a = new JsonObject();
        a.addProperty("account_id", u.accountId);
        a.addProperty("phone", u.phone);
        a.addProperty("first_trial", u.firstTrial ? 1 : 0);
        a.addProperty("expired_timestamp", u.expires);
        a.add("current_package", currentPackage(u));
        return a;
    }

    /** The account as the sign-in service sends it (the keys SDKAccountObject reads). */
    JsonObject sdkAccount(User u) {
        JsonObject a = new JsonObject();
        a.addProperty("accountid", u.accountId);
        a.addProperty("name", u.phone);
        a.addProperty("fullname", u.phone);
        a.addProperty("avatar", "");
        a.addProperty("mobile", u.phone);
        a.addProperty("access_token", u.accessToken);
        a.addProperty("refresh_token", u.refreshToken);
        a.addProperty("identity_card", u.identityCard);
        a.addProperty("email", "");
        a.addProperty("address", "");
        a.addProperty("createdate", u.created);
        a.addProperty("verifymobilestatus", "1");
        a.addProperty("verifyemailstatus", "0");
        return a;
    }

    void setPaid(User u, JsonObject pkg, long now) {
        u.state = PAID;
        u.pkg = pkg;
        u.expires = Math.max(u.expires, now) + pkg.get("days").getAsLong() * 86400;
        JsonObject t = new JsonObject();
        t.addProperty("time", Instant.ofEpochSecond(now).atZone(catalog.zone).format(DATE_TIME));
        t.addProperty("name", pkg.get("name").getAsString());
        t.addProperty("price", pkg.get("price").getAsString());
        t.addProperty("code", "TX" + u.accountId + "-" + (u.transactions.size() + 1));
        u.transactions.add(0, t);
    }

    void setTrial(User u, long now) {
        u.state = TRIAL;
        u.pkg = null;
        u.expires = now + catalog.settings.get("trial_days").getAsLong() * 86400;
        u.firstTrial = true;
    }
}
