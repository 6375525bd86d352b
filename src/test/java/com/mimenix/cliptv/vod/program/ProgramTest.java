package com.mimenix.cliptv.vod.program;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.leanback.widget.ItemBridgeAdapter;
import androidx.leanback.widget.VerticalGridView;
import androidx.recyclerview.widget.RecyclerView;

import com.branovex.android.PlayerSDK;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mimenix.cliptv.ClipTvApplication;
import com.mimenix.cliptv.R;
import com.mimenix.cliptv.cards.HomeClipCardView;
import com.mimenix.cliptv.cards.models.Card;
import com.mimenix.cliptv.home.HomeActivity;
import com.mimenix.cliptv.model.Program;
import com.mimenix.cliptv.model.Type;
import com.mimenix.cliptv.tv.Tv;
import com.mimenix.cliptv.vod.player.FilmPlayerActivity;
import com.mimenix.cliptv.vod.player.completed.VideoPlayCompletedAutoNextActivity;
import com.mimenix.cliptv.vod.program.detail.ProgramDetailActivity;
import com.mimenix.cliptv.vod.program.detail.season.ProgramSeasonSelectorActivity;
import com.vn.mimenix.widget.RecyclerViewWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Shows by menu, a show's seasons and episodes, playing them and clips, and what follows the end. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProgramTest {

    /** The basic package of the backend's data: the account may play streams. */
    private static final int BASIC = 1;

    /** Signs a paid account in; the live TV card of home's menu row takes the focus 200 ms after it is drawn. */
    private static Tv home(String phone) {
        Tv.backend().setPaid(phone, BASIC);
        return Tv.signedIn(phone).idle(300);
    }

    /** Home's Shows card (the third of the menu row) opens the programme screen. */
    private static Tv shows(String phone) {
        Tv tv = home(phone).press("right", "right", "ok");
        tv.front(ProgramActivity.class);
        return tv.waitFor("the shows", () -> !grid(tv).isEmpty());
    }

    /** From the programme screen: the show's card opens its details, and its Episodes entry its seasons. */
    private static Tv seasonsOf(Tv tv, String show) {
        choose(tv, show);
        tv.front(ProgramDetailActivity.class);
        // The focus starts on the play entry; Episodes is the next one down and shows the seasons beside it.
        tv.waitFor("the details", () -> tv.shows(tv.front().getString(R.string.menu_season)));
        return tv.press("down").waitFor("the seasons", () -> !texts(tv, R.id.content_right_container).isEmpty());
    }

    /** From a show's seasons beside its menu: the first season opens the season picker. */
    private static Tv picker(Tv tv) {
        tv.press("right", "ok").front(ProgramSeasonSelectorActivity.class);
        // The show and its seasons reach the picker 500 ms after it opens.
        return tv.idle(600).waitFor("the episodes", () -> !texts(tv, R.id.program_in_season_fragment).isEmpty());
    }

    // ---------------------------------------------------------------- the screen

    /** The cards of the front screen's grid. */
    private static List<Card> grid(Tv tv) {
        List<Card> cards = new ArrayList<>();
        collect(tv.front().getWindow().getDecorView(), cards);
        return cards;
    }

    private static void collect(View v, List<Card> cards) {
        Object item = v.getParent() instanceof VerticalGridView && v.getVisibility() == View.VISIBLE ? itemOf(v) : null;
        if (item instanceof Card) {
            cards.add((Card) item);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), cards);
            }
        }
    }

    /** The item a leanback grid shows in this view of it (a card, or a header's row). */
    private static Object itemOf(View v) {
        return ((ItemBridgeAdapter.ViewHolder) ((VerticalGridView) v.getParent()).getChildViewHolder(v)).getItem();
    }

    private static List<String> titles(List<Card> cards) {
        List<String> titles = new ArrayList<>();
        for (Card card : cards) {
            titles.add(card.getTitle());
        }
        return titles;
    }

    /** Moves the focus (from the headers) to the grid's card with this title and presses ok. */
    private static Tv choose(Tv tv, String title) {
        for (String key : new String[]{"right", "left"}) {
            for (int i = 0; i < 5 && !title.equals(focusedCard(tv)); i++) {
                tv.press(key);
            }
        }
        assertEquals(tv.screen(), title, focusedCard(tv));
        return tv.press("ok");
    }

    private static String focusedCard(Tv tv) {
        for (View v = tv.front().getWindow().getDecorView().findFocus(); v != null && v.getParent() instanceof View; v = (View) v.getParent()) {
            if (v.getParent() instanceof VerticalGridView && itemOf(v) instanceof Card) {
                return ((Card) itemOf(v)).getTitle();
            }
        }
        return null;
    }

    /** The shown titles (R.id.tittle) of the list items inside the view with this id of the front screen. */
    private static List<String> texts(Tv tv, int container) {
        List<String> out = new ArrayList<>();
        View root = tv.front().findViewById(container);
        if (root != null && root.isShown()) {
            titlesIn(root, out);
        }
        return out;
    }

    private static void titlesIn(View v, List<String> out) {
        if (v.getId() == R.id.tittle && v instanceof TextView && v.isShown()) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                titlesIn(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** Moves the focus up, or else down, the focused list until the item titled title has it, and presses ok. */
    private static Tv chooseItem(Tv tv, String title) {
        for (String key : new String[]{"up", "down"}) {
            for (int i = 0; i < 4 && !title.equals(focusedTitle(tv)); i++) {
                tv.press(key);
            }
        }
        assertEquals(tv.screen(), title, focusedTitle(tv));
        return tv.press("ok");
    }

    private static String focusedTitle(Tv tv) {
        View focus = tv.front().getWindow().getDecorView().findFocus();
        List<String> out = new ArrayList<>();
        if (focus != null) {
            titlesIn(focus, out);
        }
        return out.isEmpty() ? null : out.get(0);
    }

    private static Card card(Activity screen) {
        return (Card) screen.getIntent().getSerializableExtra("BUNDER_CARD");
    }

    /**
     * The card the player was started with: from the player, or, when the stand-in stream (a few seconds
     * long) already ended, from the screen the player handed it to at the end.
     */
    private static Card played(Tv tv) {
        tv.waitFor("the player", () -> tv.front() instanceof FilmPlayerActivity
                || tv.front() instanceof VideoPlayCompletedAutoNextActivity || tv.front() instanceof ProgramPlayCompletedActivity);
        return card(tv.front());
    }

    /** Playback to its end begins behind the SDK's licence check: the test's own licence loader (no key is made). */
    private static Tv behindTheLicenceCheck(Tv tv) {
        PlayerSDK.licenseLoader = () -> "test".getBytes();
        return tv;
    }

    // ---------------------------------------------------------------- the backend's data

    private static JsonObject data() throws IOException {
        try (Reader reader = new FileReader("stubs/data/backend.json")) {
            return new JsonParser().parse(reader).getAsJsonObject();
        }
    }

    private static JsonObject byId(JsonObject data, String list, int id) {
        for (JsonElement e : data.getAsJsonArray(list)) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError("No " + list + " " + id);
    }

    private static List<String> titlesOf(Iterable<JsonElement> items) {
        List<String> titles = new ArrayList<>();
        for (JsonElement e : items) {
            titles.add(e.getAsJsonObject().get("title").getAsString());
        }
        return titles;
    }

    // ---------------------------------------------------------------- the jobs

    @Test
    public void theShowsMenuListsTheBackendsShowsOfItsSubMenuAndPagesToTheEnd() throws IOException {
        Tv tv = shows("0912120001");
        JsonObject data = data();
        // The headers are the Shows menu's sub-menus; the first one's page holds the shows it names.
        List<JsonElement> subMenus = new ArrayList<>();
        for (JsonElement m : data.getAsJsonArray("menus")) {
            if (m.getAsJsonObject().get("parent").getAsInt() == 3) {
                subMenus.add(m);
            }
        }
        assertTrue(tv.screen(), tv.shows(titlesOf(subMenus).get(0)));
        List<JsonElement> named = new ArrayList<>();
        for (JsonElement id : subMenus.get(0).getAsJsonObject().getAsJsonArray("ids")) {
            named.add(byId(data, "shows", id.getAsInt()));
        }
        List<String> expected = titlesOf(named);
        assertEquals(expected, titles(grid(tv)));
        for (Card card : grid(tv)) {
            assertEquals(Type.SHOW, card.getDataType());
        }
        tv.snapshot("program-list");

        // Selecting in the last row asks for the next page, from the number of cards shown; the backend has
        // no more, so the grid keeps exactly its shows (no page again from the start, no "no data" card).
        tv.press("right", "right", "left");
        assertEquals(expected, titles(grid(tv)));
    }

    @Test
    public void backOnAShowGoesToTheMenuListAndAgainHome() {
        Tv tv = shows("0912120008").press("right");
        assertFalse(tv.screen(), tv.focusIn(androidx.leanback.R.id.browse_headers));
        tv.press("back");
        assertTrue(tv.screen(), tv.focusIn(androidx.leanback.R.id.browse_headers));
        tv.press("back").front(HomeActivity.class);
    }

    @Test
    public void aShowsDetailListsItsSeasonsAndEpisodesAndTheChosenEpisodePlays() throws IOException {
        Tv tv = seasonsOf(shows("0912120002"), "Kitchen Stories");
        JsonObject show = byId(data(), "shows", 302);
        assertTrue(tv.screen(), tv.shows(show.get("brief").getAsString()));
        List<String> seasons = titlesOf(show.getAsJsonArray("seasons"));
        assertEquals(seasons, texts(tv, R.id.content_right_container));

        // The picker lists the seasons and the episodes of the focused one; down to the next season
        // replaces them with its own.
        picker(tv);
        assertEquals(seasons, texts(tv, R.id.season_list_fragment));
        JsonObject first = show.getAsJsonArray("seasons").get(0).getAsJsonObject();
        JsonObject second = show.getAsJsonArray("seasons").get(1).getAsJsonObject();
        assertEquals(titlesOf(first.getAsJsonArray("clips")), texts(tv, R.id.program_in_season_fragment));
        assertTrue(tv.screen(), tv.shows("20:00"));
        tv.snapshot("program-season-picker");
        tv.press("down").waitFor("the second season's episodes",
                () -> texts(tv, R.id.program_in_season_fragment).equals(titlesOf(second.getAsJsonArray("clips"))));

        // An episode opens the player for it, for the show.
        tv.press("right");
        chooseItem(tv, "Fish sauce");
        Card played = played(tv);
        assertEquals(30221, played.getId());
        assertEquals(Type.SHOW, played.getDataType());
        assertEquals(302, ((Program) played.getPayLoad()).getId());
        tv.waitFor("the episode's title", () -> tv.shows("Fish sauce"));
    }

    @Test
    public void aLikeReachesTheBackendAndASuggestedShowOpensInPlace() {
        Tv tv = seasonsOf(shows("0912120006"), "Evening Talk");
        String like = tv.front().getString(R.string.menu_like);
        assertTrue(tv.screen(), tv.shows(like));
        // Like is below Episodes; once the backend took it, the entry offers to undo it.
        tv.press("down", "ok").waitFor("the like", () -> tv.shows(tv.front().getString(R.string.menu_un_like)));
        assertEquals(1, ClipTvApplication.getApi().programDetail(301).toBlocking().first().getData().getIs_favorite());

        // More like this lists the other show; choosing it shows its details on the same screen.
        Activity details = tv.front(ProgramDetailActivity.class);
        for (int i = 0; i < 5 && tv.front().getWindow().getDecorView().findFocus().getId() != R.id.suggest; i++) {
            tv.press("down");
        }
        assertEquals(Arrays.asList("Kitchen Stories"), texts(tv, R.id.content_right_container));
        tv.press("right", "ok").waitFor("the suggested show", () -> tv.shows("A cooking show") && tv.shows(like));
        assertTrue(tv.front() == details);
    }

    @Test
    public void aWatchedEpisodeIsOnHomesRowAsAClipAndTheShowOffersToContinueIt() {
        Tv tv = home("0912120003");
        // Ten minutes of the second episode watched, as the player reports while it plays.
        assertEquals(0, ClipTvApplication.getApi().historyTrack(30112, "CLIP", 600).toBlocking().first().getCode());
        // Home reloads its rows when it comes back: the clip is on its Continue watching row.
        tv.press("right", "right", "ok").front(ProgramActivity.class);
        tv.press("back").waitFor("home", () -> tv.front() instanceof HomeActivity);
        for (int i = 0; i < 10 && !(tv.front().getWindow().getDecorView().findFocus() instanceof HomeClipCardView); i++) {
            tv.press("down");
        }
        tv.press("ok");
        Card clip = played(tv);
        assertEquals(Type.CLIP, clip.getDataType());
        assertEquals(30112, clip.getId());

        // The show's details (as home's show card opens them) offer that episode to continue, with its
        // progress, and play it from where it stopped.
        tv.front().finish();
        Card show = new Card();
        show.setId(301);
        show.setDataType(Type.SHOW);
        tv.settle().open(new Intent(tv.front(), ProgramDetailActivity.class).putExtra("BUNDER_CARD", show));
        tv.waitFor("the episode to continue", () -> tv.shows("Season 1: Guest: a runner"));
        assertEquals(40, ((ProgressBar) tv.front().findViewById(R.id.progress_continues)).getProgress());
        tv.press("ok");
        Card resumed = played(tv);
        assertEquals(30112, resumed.getId());
        assertEquals(Type.SHOW, resumed.getDataType());
        assertTrue(resumed.isContinue());
    }

    @Test
    public void afterAnEpisodeEndsTheNextIsOfferedAndPlaysWhenTheCountdownEnds() {
        Tv tv = behindTheLicenceCheck(picker(seasonsOf(shows("0912120004"), "Evening Talk")));
        tv.press("right");
        chooseItem(tv, "Guest: a chef");
        assertEquals(30111, played(tv).getId());
        tv.waitFor("the next episode", () -> tv.front() instanceof VideoPlayCompletedAutoNextActivity && tv.shows("Guest: a runner"));
        assertTrue(tv.screen(), tv.shows(tv.front().getString(R.string.up_next)) && tv.shows("15s"));
        tv.snapshot("program-up-next");
        assertEquals(30112, played(tv.idle(16000)).getId());
    }

    @Test
    public void afterTheLastEpisodeItsSeasonIsOfferedWithoutCountdown() {
        Tv tv = behindTheLicenceCheck(picker(seasonsOf(shows("0912120005"), "Evening Talk")));
        tv.press("right");
        chooseItem(tv, "Guest: a singer");
        assertEquals(30113, played(tv).getId());
        tv.waitFor("the end of the season", () -> tv.front() instanceof ProgramPlayCompletedActivity);
        // The episodes of its season (as many as fit the row are laid out).
        RecyclerView episodes = ((RecyclerViewWrapper) tv.front().findViewById(R.id.list)).getRecyclerView();
        tv.waitFor("the season's episodes", () -> episodes.getAdapter() != null && episodes.getAdapter().getItemCount() == 3);
        assertEquals(Arrays.asList("Guest: a chef", "Guest: a runner"), texts(tv, R.id.container_list).subList(0, 2));
        assertTrue(tv.screen(), tv.shows("Evening Talk") && tv.shows("Guest: a singer"));
        assertFalse(tv.front().findViewById(R.id.autoplay).isShown());
        tv.snapshot("program-completed");
        // An episode of the list beside the buttons plays, from its start.
        tv.press("right");
        for (int i = 0; i < 3 && !"Guest: a chef".equals(focusedTitle(tv)); i++) {
            tv.press("left");
        }
        tv.press("ok");
        Card again = played(tv);
        assertEquals(30111, again.getId());
        assertFalse(again.isContinue());
    }
}
