package com.mimenix.cliptv.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ObjectAdapter;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mimenix.cliptv.R;
import com.mimenix.cliptv.cards.HomeGameApkCardView;
import com.mimenix.cliptv.cards.HomeLandscapeCardView;
import com.mimenix.cliptv.cards.HomePortraitCardView;
import com.mimenix.cliptv.cards.HomeTvCardView;
import com.mimenix.cliptv.cards.models.Card;
import com.mimenix.cliptv.live.LiveTvActivity;
import com.mimenix.cliptv.menu.MainMenuActivity;
import com.mimenix.cliptv.model.DisPlayType;
import com.mimenix.cliptv.model.HomeObject;
import com.mimenix.cliptv.model.Type;
import com.mimenix.cliptv.search.SearchActivity;
import com.mimenix.cliptv.tv.Tv;
import com.mimenix.cliptv.vod.film.FilmActivity;
import com.mimenix.cliptv.vod.film.detail.FilmDetailActivity;
import com.mimenix.cliptv.vod.program.ProgramActivity;
import com.mimenix.cliptv.vod.program.detail.ProgramDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

/** The home screen's rows and their images, choosing its cards, the main menu and the remote's hot keys. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeTest {

    /** The basic package of the backend's data: a paid account opens home with no reminder over it. */
    private static final int BASIC = 1;

    /** Signs a paid account in and waits for the rows (the live TV card takes the focus 200 ms after it is drawn). */
    private static Tv home(String phone) {
        Tv.backend().setPaid(phone, BASIC);
        Tv tv = Tv.signedIn(phone);
        tv.waitFor("the home rows", () -> rows(tv).size() > 2);
        return tv.idle(300);
    }

    private static List<ListRow> rows(Tv tv) {
        HomeFragment home = (HomeFragment) tv.front(HomeActivity.class).getFragmentManager().findFragmentById(R.id.home_browse_fragment);
        List<ListRow> rows = new ArrayList<>();
        ObjectAdapter adapter = home.getAdapter();
        for (int i = 0; adapter != null && i < adapter.size(); i++) {
            rows.add((ListRow) adapter.get(i));
        }
        return rows;
    }

    private static List<Card> cards(ListRow row) {
        List<Card> cards = new ArrayList<>();
        for (int i = 0; i < row.getAdapter().size(); i++) {
            cards.add((Card) row.getAdapter().get(i));
        }
        return cards;
    }

    private static List<String> titles(List<Card> cards) {
        List<String> titles = new ArrayList<>();
        for (Card card : cards) {
            titles.add(card.getTitle());
        }
        return titles;
    }

    private static Card card(Activity screen) {
        return (Card) screen.getIntent().getSerializableExtra("BUNDER_CARD");
    }

    private static View focus(Tv tv) {
        return tv.front().getWindow().getDecorView().findFocus();
    }

    private static <T extends View> T first(Class<T> type, View v) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T found = first(type, ((ViewGroup) v).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- the backend's data

    private static JsonObject data() throws IOException {
        try (Reader reader = new FileReader("stubs/data/backend.json")) {
            return new JsonParser().parse(reader).getAsJsonObject();
        }
    }

    /** The titles of the items a row of the data names by id, from the list of its type. */
    private static List<String> itemTitles(JsonObject data, JsonArray ids, String list) {
        List<String> titles = new ArrayList<>();
        for (JsonElement id : ids) {
            for (JsonElement item : data.getAsJsonArray(list)) {
                if (item.getAsJsonObject().get("id").getAsInt() == id.getAsInt()) {
                    titles.add(item.getAsJsonObject().get("title").getAsString());
                }
            }
        }
        return titles;
    }

    private static String listOf(String type) {
        return type.equals("LIVE_CHANNEL") || type.equals("LIVE_CHANNEL_SCHEDULE") ? "channels" : type.equals("FILM") ? "films" : "shows";
    }

    // ---------------------------------------------------------------- the jobs

    @Test
    public void showsTheRowsAndCardsOfTheBackendsData() throws IOException {
        Tv tv = home("0919090001");
        JsonObject data = data();
        List<ListRow> rows = rows(tv);

        // The main menu row: the backend's top menus in their order, with the app's own cards around them;
        // this build is a box (another package than the TV's), so apps and games are in and exit is not.
        List<Card> menu = cards(rows.get(0));
        List<String> served = new ArrayList<>();
        List<DisPlayType> local = new ArrayList<>();
        for (Card card : menu) {
            assertEquals(Card.Type.MAIN_MENU, card.getType());
            if (card.getDataType() == Type.OTHER) {
                local.add(card.getDisplayType());
            } else {
                served.add(card.getTitle());
            }
        }
        List<String> top = new ArrayList<>();
        for (JsonElement m : data.getAsJsonArray("menus")) {
            if (m.getAsJsonObject().get("parent").getAsInt() == 0) {
                top.add(m.getAsJsonObject().get("title").getAsString());
            }
        }
        assertEquals(top, served);
        assertTrue(local.toString(), local.contains(DisPlayType.MENU_SEARCH) && local.contains(DisPlayType.MENU_APPLICATION)
                && local.contains(DisPlayType.MENU_GAME_APPLICATION) && !local.contains(DisPlayType.MENU_EXIT));
        assertEquals(DisPlayType.MENU_SETTING, menu.get(menu.size() - 1).getDisplayType());
        assertEquals(Card.Type.LOGO, cards(rows.get(1)).get(0).getType());

        // Then the home rows (a new account has watched nothing, so no history row), each followed by the
        // recommendations for its topic, and the box's games row after the first of them.
        List<String> expected = new ArrayList<>();
        List<List<String>> expectedCards = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("home")) {
            JsonObject row = e.getAsJsonObject();
            if (!row.has("ids")) {
                continue;
            }
            expected.add(row.get("title").getAsString());
            String type = row.get("type").getAsString();
            expectedCards.add(itemTitles(data, row.getAsJsonArray("ids"), listOf(type)));
            for (JsonElement r : data.getAsJsonArray("recommendations")) {
                JsonObject rec = r.getAsJsonObject();
                if (row.has("topic_id") && rec.get("suggest_for_topic").getAsString().equals(row.get("topic_id").getAsString())) {
                    expected.add(rec.get("title").getAsString());
                    expectedCards.add(itemTitles(data, rec.getAsJsonArray("ids"), listOf(rec.get("type").getAsString())));
                }
            }
        }
        JsonObject apps = data.getAsJsonObject("apps");
        JsonObject games = apps.getAsJsonObject("home_game");
        List<String> gameTitles = new ArrayList<>();
        for (JsonElement g : apps.getAsJsonObject("lists").getAsJsonArray(games.get("menu").getAsString())) {
            gameTitles.add(g.getAsJsonObject().get("title").getAsString());
        }
        expected.add(1, games.get("title").getAsString());
        expectedCards.add(1, gameTitles);

        List<String> shown = new ArrayList<>();
        for (ListRow row : rows.subList(2, rows.size())) {
            shown.add(row.getHeaderItem().getName());
        }
        assertEquals(expected, shown);
        for (int i = 0; i < expected.size(); i++) {
            List<Card> cards = cards(rows.get(i + 2));
            if (cards.get(0).getDataType() == Type.LIVE_CHANNEL_SCHEDULE) {
                // A programme card: the programme on now of each channel of the row.
                List<String> channels = new ArrayList<>();
                for (Card card : cards) {
                    channels.add(((HomeObject) card.getPayLoad()).getLive_channel_name());
                }
                assertEquals(expected.get(i), expectedCards.get(i), channels);
            } else {
                assertEquals(expected.get(i), expectedCards.get(i), titles(cards));
            }
        }
        assertTrue(tv.screen(), tv.shows(expected.get(0)));
        // The live row's channel cards draw their thumbs through Fresco.
        HomeTvCardView channel = first(HomeTvCardView.class, tv.front().getWindow().getDecorView());
        assertTrue(tv.screen(), ((SimpleDraweeView) channel.findViewById(R.id.thumb)).getHierarchy().hasImage());
        tv.snapshot("home");
    }

    @Test
    public void choosingACardOpensTheScreenItsTypeNames() {
        Tv tv = home("0919090002");
        // The focus starts on the live TV menu card; the menu's cards open the sections.
        assertEquals(Type.LIVE_CHANNEL, card(tv.press("ok").front(LiveTvActivity.class)).getDataType());
        tv.press("back").waitFor("home", () -> tv.front() instanceof HomeActivity);
        assertEquals(Type.FILM, card(tv.press("right", "ok").front(FilmActivity.class)).getDataType());
        tv.press("back").waitFor("home", () -> tv.front() instanceof HomeActivity);
        assertEquals(Type.SHOW, card(tv.press("right", "ok").front(ProgramActivity.class)).getDataType());
        tv.press("back").waitFor("home", () -> tv.front() instanceof HomeActivity);

        // Down through the rows: a game the box lacks goes to the updater (another app), a film and a show open their details.
        for (int i = 0; i < 8 && !(focus(tv) instanceof HomeGameApkCardView); i++) {
            tv.press("down");
        }
        tv.press("ok");
        assertNull(tv.screen(), tv.front());
        assertTrue(tv.screen(), tv.screen().contains("com.example.updater.panodicdemo/.UpdateAppActivity"));
        tv.press("back").front(HomeActivity.class);
        for (int i = 0; i < 8 && !(focus(tv) instanceof HomePortraitCardView); i++) {
            tv.press("down");
        }
        Card film = card(tv.press("ok").front(FilmDetailActivity.class));
        assertEquals(Type.FILM, film.getDataType());
        assertTrue(film.getTitle(), film.getTitle() != null && !film.getTitle().isEmpty());
        tv.press("back").waitFor("home", () -> tv.front() instanceof HomeActivity);
        for (int i = 0; i < 8 && !(focus(tv) instanceof HomeLandscapeCardView); i++) {
            tv.press("down");
        }
        assertEquals(Type.SHOW, card(tv.press("ok").front(ProgramDetailActivity.class)).getDataType());
    }

    @Test
    public void theHotKeysOpenLiveTvHomeTheMainMenuAndSearch() {
        Tv tv = home("0919090003");
        // The TV key: live TV, on the live menu entry of home's menu row.
        assertEquals("Live TV", card(tv.press("#1001").front(LiveTvActivity.class)).getTitle());
        // The home key, from any screen.
        tv.press("#1004").front(HomeActivity.class);

        // Menu: the quick main menu holds home's menu row; menu again returns home.
        tv.press("menu").front(MainMenuActivity.class);
        assertTrue(tv.screen(), tv.shows(tv.front().getString(R.string.home_main_menu)));
        tv.press("menu").front(HomeActivity.class);

        // Search, from home and from the main menu.
        tv.press("search").front(SearchActivity.class);
        tv.press("#1004", "menu", "search").front(SearchActivity.class);
    }

    @Test
    public void exitAsksFirstAndThenClosesTheApp() {
        Tv tv = home("0919090004");
        tv.open(new Intent(tv.front(), ExitAppActivity.class));
        assertTrue(tv.screen(), tv.shows(tv.front().getString(R.string.exit_question)));
        // "Stay" returns to home; "Exit" (where the focus starts) closes every screen of the app.
        tv.press("right", "ok").front(HomeActivity.class);
        tv.open(new Intent(tv.front(), ExitAppActivity.class));
        tv.press("ok");
        assertNull(tv.screen(), tv.front());
        assertFalse(tv.screen().contains("HomeActivity"));
    }
}
