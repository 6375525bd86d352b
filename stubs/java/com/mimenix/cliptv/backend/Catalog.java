// Stand-in for the app's backend (a service that cannot be had): the content of its data file
// (stubs/data/backend.json) and the answers computed from it: menus, channels and their schedules
// around now, films, shows, clips, home rows and search.
package com.mimenix.cliptv.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.Normalizer;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

final class Catalog {

    /** Keys of the data file that shape answers but are not sent. */
    private static final Set<String> INTERNAL = new HashSet<>(Arrays.asList("parent", "ids", "programmes", "hot",
            "features", "seasons", "clips", "trailer", "subtitles", "from_history", "price", "days", "menu"));
    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    static final DateTimeFormatter RECORD_DAY = DateTimeFormatter.ofPattern("dd-MM-yyyy");
    private static final DateTimeFormatter CLOCK = DateTimeFormatter.ofPattern("HH:mm");

    final JsonObject data;
    final JsonObject settings;
    final ZoneId zone = ZoneId.systemDefault();
    final Map<Integer, JsonObject> menus = new LinkedHashMap<>();
    final Map<Integer, JsonObject> channels = new LinkedHashMap<>();
    final Map<Integer, JsonObject> films = new LinkedHashMap<>();
    final Map<Integer, JsonObject> shows = new LinkedHashMap<>();
    /** Every playable clip (episodes, single films' clips, trailers) by id. */
    final Map<Integer, ClipRef> clips = new LinkedHashMap<>();
    /** The word drawn on images that are a card's only content (menu, channel and package thumbs): the item's name. */
    final Map<String, String> words = new HashMap<>();
    private final int slotMinutes;

    /** A clip with the film or show it belongs to, its season and its neighbours. */
    static final class ClipRef {
        JsonObject clip;
        JsonObject owner;
        String ownerType;
        JsonObject season;
        boolean trailer;
        int next;
        int prev;

        int id() {
            return clip.get("id").getAsInt();
        }

        int duration() {
            return clip.get("duration").getAsInt();
        }
    }

    /** One slot of a channel's schedule. */
    final class Slot {
        final JsonObject channel;
        final LocalDate day;
        final int index;

        Slot(JsonObject channel, LocalDate day, int index) {
            this.channel = channel;
            this.day = day;
            this.index = index;
        }

        long start() {
            return day.atStartOfDay(zone).plusMinutes((long) index * slotMinutes).toEpochSecond();
        }

        long end() {
            return start() + slotMinutes * 60L;
        }

        int id() {
            return channel.get("id").getAsInt() * 10000 + (int) (day.toEpochDay() % 100) * 100 + index;
        }

        Slot next() {
            return index + 1 < slotsPerDay() ? new Slot(channel, day, index + 1) : new Slot(channel, day.plusDays(1), 0);
        }

        JsonObject programme() {
            JsonArray list = channel.getAsJsonArray("programmes");
            long n = (day.toEpochDay() * slotsPerDay() + index + channel.get("id").getAsInt()) % list.size();
            return list.get((int) n).getAsJsonObject();
        }

        boolean recorded(long now) {
            return intOf(channel, "support_record") == 1 && end() <= now;
        }
    }

    Catalog(Path file) throws IOException {
        try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
            data = new JsonParser().parse(reader).getAsJsonObject();
        }
        settings = data.getAsJsonObject("settings");
        slotMinutes = settings.get("slot_minutes").getAsInt();
        index(menus, "menus");
        index(channels, "channels");
        index(films, "films");
        index(shows, "shows");
        for (JsonObject film : films.values()) {
            indexClips(film, "FILM");
        }
        for (JsonObject show : shows.values()) {
            indexClips(show, "SHOW");
        }
        for (JsonObject menu : menus.values()) {
            word(menu, "title");
        }
        for (JsonObject channel : channels.values()) {
            word(channel, "title");
        }
        word(data.getAsJsonObject("no_package"), "name");
        word(data.getAsJsonObject("trial_package"), "name");
        for (JsonElement p : data.getAsJsonArray("packages")) {
            word(p.getAsJsonObject(), "name");
        }
    }

    private void word(JsonObject item, String nameKey) {
        if (item.has("thumb")) {
            words.put(item.get("thumb").getAsString(), item.get(nameKey).getAsString());
        }
    }

    private void index(Map<Integer, JsonObject> into, String key) {
        for (JsonElement e : data.getAsJsonArray(key)) {
            into.put(e.getAsJsonObject().get("id").getAsInt(), e.getAsJsonObject());
        }
    }

    private void indexClips(JsonObject owner, String type) {
        List<ClipRef> ordered = new ArrayList<>();
        if (owner.has("seasons")) {
            for (JsonElement season : owner.getAsJsonArray("seasons")) {
                for (JsonElement clip : season.getAsJsonObject().getAsJsonArray("clips")) {
                    ordered.add(ref(clip.getAsJsonObject(), owner, type, season.getAsJsonObject()));
                }
            }
        } else if (owner.has("clips")) {
            for (JsonElement clip : owner.getAsJsonArray("clips")) {
                ordered.add(ref(clip.getAsJsonObject(), owner, type, null));
            }
        }
        for (int i = 0; i < ordered.size(); i++) {
            ordered.get(i).prev = i > 0 ? ordered.get(i - 1).id() : 0;
            ordered.get(i).next = i + 1 < ordered.size() ? ordered.get(i + 1).id() : 0;
        }
        if (owner.has("trailer")) {
            ref(owner.getAsJsonObject("trailer"), owner, type, null).trailer = true;
        }
    }

    private ClipRef ref(JsonObject clip, JsonObject owner, String type, JsonObject season) {
        ClipRef r = new ClipRef();
        r.clip = clip;
        r.owner = owner;
        r.ownerType = type;
        r.season = season;
        clips.put(r.id(), r);
        return r;
    }

    // ---------------------------------------------------------------- menus

    List<JsonElement> subMenus(int parent) {
        List<JsonElement> out = new ArrayList<>();
        for (JsonObject m : menus.values()) {
            if (intOf(m, "parent") == parent) {
                out.add(copy(m));
            }
        }
        return out;
    }

    /** The contents of a menu: channels, programmes around now, films or shows by its type. */
    List<JsonElement> menuContents(JsonObject menu, Accounts.User user, long now) {
        List<JsonElement> out = new ArrayList<>();
        String type = menu.get("type").getAsString();
        if (type.equals("LIVE_CHANNEL_SCHEDULE")) {
            return window(ids(menu), now);
        }
        for (int id : ids(menu)) {
            if (type.equals("LIVE_CHANNEL") && channels.containsKey(id)) {
                out.add(channel(channels.get(id), user));
            } else if (type.equals("FILM") && films.containsKey(id)) {
                out.add(title(films.get(id), "FILM", user));
            } else if (type.equals("SHOW") && shows.containsKey(id)) {
                out.add(title(shows.get(id), "SHOW", user));
            }
        }
        return out;
    }

    // ---------------------------------------------------------------- channels and schedules

    JsonObject channel(JsonObject c, Accounts.User user) {
        JsonObject out = copy(c);
        out.addProperty("is_favorite", user != null && user.favourites.contains("LIVE_CHANNEL:" + c.get("id")) ? 1 : 0);
        return out;
    }

    List<JsonElement> channelsWhere(String flag, Accounts.User user) {
        List<JsonElement> out = new ArrayList<>();
        List<JsonObject> sorted = new ArrayList<>(channels.values());
        sorted.sort(Comparator.comparingInt(c -> Integer.parseInt(c.get("control_key_code").getAsString())));
        for (JsonObject c : sorted) {
            if (flag == null || intOf(c, flag) == 1) {
                out.add(channel(c, user));
            }
        }
        return out;
    }

    int slotsPerDay() {
        return 24 * 60 / slotMinutes;
    }

    Slot slotAt(JsonObject channel, long epochSecond) {
        ZonedDateTime t = Instant.ofEpochSecond(epochSecond).atZone(zone);
        LocalDate day = t.toLocalDate();
        long sinceMidnight = epochSecond - day.atStartOfDay(zone).toEpochSecond();
        return new Slot(channel, day, (int) Math.min(sinceMidnight / 60 / slotMinutes, slotsPerDay() - 1));
    }

    /** The slot a programme id names, if it lies within 50 days of now. */
    Slot slotById(int id, long now) {
        JsonObject channel = channels.get(id / 10000);
        int dayMod = id / 100 % 100;
        int index = id % 100;
        if (channel == null || index >= slotsPerDay()) {
            return null;
        }
        LocalDate today = Instant.ofEpochSecond(now).atZone(zone).toLocalDate();
        for (int d = -50; d < 50; d++) {
            LocalDate day = today.plusDays(d);
            if (day.toEpochDay() % 100 == dayMod) {
                return new Slot(channel, day, index);
            }
        }
        return null;
    }

    JsonObject programme(Slot s, long now) {
        JsonObject p = s.programme();
        JsonObject out = new JsonObject();
        out.addProperty("id", s.id());
        out.addProperty("title", p.get("title").getAsString());
        out.addProperty("description", p.get("description").getAsString());
        out.addProperty("introduce", p.get("description").getAsString());
        out.addProperty("thumb", s.channel.get("thumb").getAsString());
        ZonedDateTime start = Instant.ofEpochSecond(s.start()).atZone(zone);
        out.addProperty("day", start.format(DAY));
        out.addProperty("start_time", start.format(CLOCK));
        out.addProperty("end_time", Instant.ofEpochSecond(s.end()).atZone(zone).format(CLOCK));
        out.addProperty("start_timestamp", s.start());
        out.addProperty("end_timestamp", s.end());
        out.addProperty("system_time", now);
        out.addProperty("duration", slotMinutes * 60);
        out.addProperty("is_recorded", s.recorded(now) ? 1 : 0);
        out.addProperty("live_channel_id", s.channel.get("id").getAsInt());
        out.addProperty("live_channel_name", s.channel.get("title").getAsString());
        out.addProperty("live_channel_state", 1);
        out.addProperty("next_id", s.next().id());
        out.addProperty("type", "LIVE_CHANNEL_SCHEDULE");
        return out;
    }

    /** Every slot of a channel on the given day, or those that have begun when onlyBegun. */
    List<JsonElement> day(JsonObject channel, LocalDate day, long now, boolean onlyBegun) {
        List<JsonElement> out = new ArrayList<>();
        for (int i = 0; i < slotsPerDay(); i++) {
            Slot s = new Slot(channel, day, i);
            if (!onlyBegun || s.start() <= now) {
                out.add(programme(s, now));
            }
        }
        return out;
    }

    /** The previous, current and next programme of each channel, by start time. */
    List<JsonElement> window(List<Integer> channelIds, long now) {
        List<JsonObject> all = new ArrayList<>();
        for (int id : channelIds) {
            if (channels.containsKey(id)) {
                Slot current = slotAt(channels.get(id), now);
                all.add(programme(slotAt(channels.get(id), current.start() - 1), now));
                all.add(programme(current, now));
                all.add(programme(current.next(), now));
            }
        }
        all.sort(Comparator.comparingLong(p -> p.get("start_timestamp").getAsLong()));
        return new ArrayList<>(all);
    }

    List<Integer> featuredChannels() {
        List<Integer> ids = new ArrayList<>();
        for (JsonObject c : channels.values()) {
            if (intOf(c, "features") == 1) {
                ids.add(c.get("id").getAsInt());
            }
        }
        return ids;
    }

    // ---------------------------------------------------------------- films, shows and clips

    /** A film or show as the detail and list routes send it. */
    JsonObject title(JsonObject t, String type, Accounts.User user) {
        JsonObject out = copy(t);
        int id = t.get("id").getAsInt();
        ClipRef first = firstClip(t);
        out.addProperty("type", type);
        if (!out.has("title_display")) {
            out.addProperty("title_display", t.get("title").getAsString());
        }
        out.addProperty("is_series", t.has("seasons") ? 1 : 0);
        out.addProperty("default_clip_id", first != null ? first.id() : 0);
        out.addProperty("duration", first != null ? clock(first.duration()) : "");
        out.addProperty("has_trailer", t.has("trailer") ? 1 : 0);
        out.addProperty("trailer_id", t.has("trailer") ? t.getAsJsonObject("trailer").get("id").getAsInt() : 0);
        out.add("sub_mode", first != null ? subs(first) : new JsonArray());
        out.addProperty("is_favorite", user != null && user.favourites.contains(type + ":" + id) ? 1 : 0);
        JsonObject suggest = suggest(t, user);
        if (suggest != null) {
            out.add("suggest", suggest);
        }
        return out;
    }

    /**
     * A length as the detail screens show it, the form of the episode lists: "25:00", "1:30:00"
     * over an hour, "" for none.
     */
    static String clock(int seconds) {
        if (seconds <= 0) {
            return "";
        }
        int h = seconds / 3600;
        return h > 0 ? String.format(Locale.US, "%d:%02d:%02d", h, seconds / 60 % 60, seconds % 60)
                : String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    ClipRef firstClip(JsonObject t) {
        for (ClipRef r : clips.values()) {
            if (r.owner == t && !r.trailer) {
                return r;
            }
        }
        return null;
    }

    /** The resume point: the clip of this title the user played last. */
    private JsonObject suggest(JsonObject t, Accounts.User user) {
        if (user == null) {
            return null;
        }
        ClipRef last = null;
        for (int clipId : user.history.keySet()) {
            ClipRef r = clips.get(clipId);
            if (r != null && r.owner == t && !r.trailer) {
                last = r;
            }
        }
        if (last == null) {
            return null;
        }
        JsonObject s = history(last, user);
        s.addProperty("id", t.get("id").getAsInt());
        s.addProperty("clip_title", last.clip.get("title").getAsString());
        s.addProperty("clip_title_display", last.clip.get("title").getAsString());
        return s;
    }

    /** The watch position of a clip, as history/exists and the resume point send it. */
    JsonObject history(ClipRef r, Accounts.User user) {
        JsonObject s = new JsonObject();
        s.addProperty("clip_id", r.id());
        s.addProperty("his_duration", user.history.getOrDefault(r.id(), 0));
        s.addProperty("content_total_duration", r.duration());
        s.addProperty("season_id", r.season != null ? r.season.get("id").getAsInt() : 0);
        s.addProperty("season_title", r.season != null ? r.season.get("title").getAsString() : "");
        s.addProperty("parent_id", r.owner.get("id").getAsInt());
        s.addProperty("parent_type", r.ownerType);
        return s;
    }

    List<JsonElement> seasons(JsonObject t) {
        List<JsonElement> out = new ArrayList<>();
        if (t.has("seasons")) {
            for (JsonElement e : t.getAsJsonArray("seasons")) {
                JsonObject s = e.getAsJsonObject();
                JsonObject season = copy(s);
                season.addProperty("thumb", "img/season-" + s.get("id").getAsInt() + ".png");
                out.add(season);
            }
        }
        return out;
    }

    /** The clips of a season, in the one shape that the Clip, Film and Program models all read. */
    List<JsonElement> seasonClips(int seasonId, Accounts.User user) {
        List<JsonElement> out = new ArrayList<>();
        for (ClipRef r : clips.values()) {
            if (r.season != null && r.season.get("id").getAsInt() == seasonId) {
                out.add(clip(r, user, false));
            }
        }
        return out;
    }

    /** A clip; full adds the fields whose types differ between Clip and Film/Program. */
    JsonObject clip(ClipRef r, Accounts.User user, boolean full) {
        JsonObject out = new JsonObject();
        String title = r.clip.get("title").getAsString();
        out.addProperty("id", r.id());
        out.addProperty("type", r.ownerType);
        out.addProperty("title", title);
        out.addProperty("title_display", title);
        out.addProperty("description", r.owner.get("description").getAsString());
        out.addProperty("thumb", "img/clip-" + r.id() + ".png");
        out.addProperty("tv_thumb_url", "img/clip-" + r.id() + ".png");
        out.addProperty("duration", r.duration());
        out.addProperty("duration_second", r.duration());
        out.addProperty("season_id", r.season != null ? r.season.get("id").getAsInt() : 0);
        out.addProperty("season_title", r.season != null ? r.season.get("title").getAsString() : "");
        out.addProperty("next_id", r.next);
        out.addProperty("prev_id", r.prev);
        out.addProperty("his_duration", user != null ? user.history.getOrDefault(r.id(), 0) : 0);
        JsonArray parents = new JsonArray();
        parents.add(parent(r));
        out.add("parent", parents);
        if (full) {
            out.add("sub", subs(r));
            out.addProperty("is_favorite", user != null && user.favourites.contains("CLIP:" + r.id()));
        }
        return out;
    }

    JsonObject parent(ClipRef r) {
        JsonObject p = new JsonObject();
        int ownerId = r.owner.get("id").getAsInt();
        p.addProperty("id", ownerId);
        p.addProperty("type", r.ownerType);
        p.addProperty("content_id", r.id());
        p.addProperty("content_title", r.clip.get("title").getAsString());
        p.addProperty("content_title_display", r.clip.get("title").getAsString());
        p.addProperty("content_type", "CLIP");
        p.addProperty("season_id", r.season != null ? r.season.get("id").getAsInt() : 0);
        p.addProperty("season_title", r.season != null ? r.season.get("title").getAsString() : "");
        p.addProperty("content_parent_id", ownerId);
        p.addProperty("content_parent_type", r.ownerType);
        p.addProperty("content_parent_title", r.owner.get("title").getAsString());
        p.addProperty("content_parent_is_series", r.owner.has("seasons") ? 1 : 0);
        p.addProperty("content_total_duration", r.duration());
        return p;
    }

    private JsonArray subs(ClipRef r) {
        JsonArray out = new JsonArray();
        if (r.owner.has("subtitles")) {
            for (JsonElement e : r.owner.getAsJsonArray("subtitles")) {
                JsonObject sub = e.getAsJsonObject().deepCopy();
                sub.addProperty("url", "sub/" + r.id() + "/" + sub.get("short_title").getAsString() + ".vtt");
                out.add(sub);
            }
        }
        return out;
    }

    /** Other titles of the same kind, those sharing a category with t first. */
    List<JsonElement> related(Map<Integer, JsonObject> all, JsonObject t, String type, Accounts.User user) {
        Set<String> categories = new HashSet<>();
        for (JsonElement c : arrayOf(t, "category")) {
            categories.add(c.getAsJsonObject().get("title").getAsString());
        }
        List<JsonElement> same = new ArrayList<>();
        List<JsonElement> other = new ArrayList<>();
        for (JsonObject o : all.values()) {
            if (o == t) {
                continue;
            }
            boolean shared = false;
            for (JsonElement c : arrayOf(o, "category")) {
                shared |= categories.contains(c.getAsJsonObject().get("title").getAsString());
            }
            (shared ? same : other).add(title(o, type, user));
        }
        same.addAll(other);
        return same;
    }

    // ---------------------------------------------------------------- home and search

    List<JsonElement> rows(JsonArray rows, Accounts.User user, long now) {
        List<JsonElement> out = new ArrayList<>();
        for (JsonElement e : rows) {
            JsonObject row = e.getAsJsonObject();
            String type = row.get("type").getAsString();
            JsonArray items = new JsonArray();
            if (row.has("from_history") && user != null) {
                List<Integer> watched = new ArrayList<>(user.history.keySet());
                for (int i = watched.size() - 1; i >= 0; i--) {
                    ClipRef r = clips.get(watched.get(i));
                    if (r != null) {
                        items.add(homeClip(r));
                    }
                }
            }
            if (type.equals("LIVE_CHANNEL_SCHEDULE")) {
                for (int id : ids(row)) {
                    if (channels.containsKey(id)) {
                        items.add(homeItem(programme(slotAt(channels.get(id), now), now), type));
                    }
                }
            } else {
                for (int id : ids(row)) {
                    JsonObject item = type.equals("LIVE_CHANNEL") ? channels.get(id)
                            : type.equals("FILM") ? films.get(id) : type.equals("SHOW") ? shows.get(id) : null;
                    if (item != null) {
                        JsonObject h = homeItem(item, type);
                        h.addProperty("is_series", item.has("seasons") ? 1 : 0);
                        h.addProperty("is_recorded", intOf(item, "support_record"));
                        items.add(h);
                    }
                }
            }
            if (items.size() > 0) {
                JsonObject r = copy(row);
                r.add("lists", items);
                out.add(r);
            }
        }
        return out;
    }

    private JsonObject homeItem(JsonObject item, String type) {
        JsonObject h = new JsonObject();
        for (String key : new String[]{"id", "title", "thumb", "day", "start_time", "end_time", "start_timestamp",
                "end_timestamp", "system_time", "live_channel_id", "live_channel_name"}) {
            if (item.has(key)) {
                h.add(key, item.get(key));
            }
        }
        h.addProperty("type", type);
        return h;
    }

    private JsonObject homeClip(ClipRef r) {
        JsonObject h = new JsonObject();
        h.addProperty("id", r.id());
        h.addProperty("type", "CLIP");
        h.addProperty("title", r.clip.get("title").getAsString());
        h.addProperty("thumb", "img/clip-" + r.id() + ".png");
        h.addProperty("duration", r.duration());
        h.add("parent", parent(r));
        return h;
    }

    /** Titles containing the keyword, case and accents aside: channels, films, shows, clips, today's programmes. */
    List<JsonElement> search(String keyword, long now) {
        List<JsonElement> out = new ArrayList<>();
        String k = fold(keyword);
        if (k.isEmpty()) {
            return out;
        }
        for (JsonObject c : channels.values()) {
            addHit(out, k, c, "LIVE_CHANNEL");
        }
        for (JsonObject f : films.values()) {
            addHit(out, k, f, "FILM");
        }
        for (JsonObject s : shows.values()) {
            addHit(out, k, s, "SHOW");
        }
        for (ClipRef r : clips.values()) {
            if (!r.trailer) {
                JsonObject c = clip(r, null, false);
                addHit(out, k, c, "CLIP");
            }
        }
        LocalDate today = Instant.ofEpochSecond(now).atZone(zone).toLocalDate();
        for (JsonObject c : channels.values()) {
            for (JsonElement p : day(c, today, now, false)) {
                addHit(out, k, p.getAsJsonObject(), "LIVE_CHANNEL_SCHEDULE");
            }
        }
        return out;
    }

    private void addHit(List<JsonElement> out, String keyword, JsonObject item, String type) {
        if (fold(item.get("title").getAsString()).contains(keyword)) {
            JsonObject hit = homeItem(item, type);
            hit.addProperty("is_series", item.has("seasons") ? 1 : 0);
            if (item.has("duration") && type.equals("CLIP")) {
                hit.add("duration", item.get("duration"));
            }
            out.add(hit);
        }
    }

    static String fold(String s) {
        String n = Normalizer.normalize(s == null ? "" : s.trim(), Normalizer.Form.NFD).replaceAll("\\p{M}", "");
        return n.replace('đ', 'd').replace('Đ', 'D').toLowerCase(Locale.ROOT);
    }

    // ---------------------------------------------------------------- helpers

    /** A record of the data file without its internal keys. */
    static JsonObject copy(JsonObject o) {
        JsonObject out = new JsonObject();
        for (Map.Entry<String, JsonElement> e : o.entrySet()) {
            if (!INTERNAL.contains(e.getKey())) {
                out.add(e.getKey(), e.getValue().deepCopy());
            }
        }
        return out;
    }

    static List<Integer> ids(JsonObject o) {
        List<Integer> ids = new ArrayList<>();
        for (JsonElement e : arrayOf(o, "ids")) {
            ids.add(e.getAsInt());
        }
        return ids;
    }

    static JsonArray arrayOf(JsonObject o, String key) {
        return o.has(key) ? o.getAsJsonArray(key) : new JsonArray();
    }

    static int intOf(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e instanceof JsonNull ? 0 : ((JsonPrimitive) e).isBoolean() ? (e.getAsBoolean() ? 1 : 0) : e.getAsInt();
    }
}
