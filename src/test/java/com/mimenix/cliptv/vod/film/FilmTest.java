/*
 * Drives the film screens through the Tv helper, the way a user would with the remote. Each test
 * signs in with its own phone number, opens a screen by its intent and presses keys. It then waits
 * for text, focus or the front activity to change. The backend's state for that number, such as
 * its package, like and rating, decides what the screens show. The static helpers at the end are
 * public. They build the detail intent, read the card the player was started with and find the
 * focused view and its first visible text.
 */
package com.mimenix.cliptv.vod.film;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mimenix.cliptv.R;
import com.mimenix.cliptv.cards.models.Card;
import com.mimenix.cliptv.home.HomeActivity;
import com.mimenix.cliptv.model.Film;
import com.mimenix.cliptv.model.Type;
import com.mimenix.cliptv.tv.Tv;
import com.mimenix.cliptv.vod.film.detail.FilmDetailActivity;
import com.mimenix.cliptv.vod.film.detail.series.season.FilmSeriesSeasonSelectorActivity;
import com.mimenix.cliptv.vod.player.FilmPlayerActivity;
import com.mimenix.cliptv.waring.PaymentExpiredOrCancelWaringActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Films: the list of a menu, a single film's and a series' details, likes and ratings. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Tv.TV_QUALIFIERS)
public class FilmTest {

    @Test
    public void theFilmScreenListsTheFilmsOfEachMenu() {
        // Every test uses a different number, so the package, like and rating one test leaves on
        // the backend are not seen by another.
        Tv tv = Tv.signedIn("0913110001");
        // The home screen's Films card (menu 2 of the data) opens the screen.
        Card menu = new Card();
        menu.setId(2);
        menu.setTitle("Films");
        menu.setDataType(Type.FILM);
        tv.open(new Intent(app(), FilmActivity.class).putExtra("BUNDER_CARD", menu));
        // The description is only the name of the condition being waited for.
        tv.waitFor("the films of \"New films\"", () -> tv.shows("Night Train"));
        assertTrue(tv.screen(), tv.shows("New films") && tv.shows("Series") && tv.shows("The River")
                && tv.shows("Harbour Lights"));

        // Moving down the menu list to Series swaps the grid: the New films titles must leave and
        // the series must stay.
        tv.press("down");
        tv.waitFor("the films of \"Series\"", () -> !tv.shows("Night Train") && !tv.shows("The River"));
        assertTrue(tv.screen(), tv.shows("Harbour Lights"));

        // Right moves the focus from the menu list into the grid, and ok opens the focused series.
        tv.press("right", "ok");
        tv.waitFor("the series' details", () -> tv.front() instanceof FilmDetailActivity && tv.shows("An Vo"));
    }

    @Test
    public void backOnAFilmGoesToTheMenuListAndAgainHome() {
        // From home, after 300 ms, right then ok opens the Films card.
        Tv tv = Tv.signedIn("0913110009").idle(300).press("right", "ok");
        tv.front(FilmActivity.class);
        tv.waitFor("the films", () -> tv.shows("Night Train"));
        tv.press("right");
        // After right the focus is in the film grid, not in leanback's header list.
        assertFalse(tv.screen(), tv.focusIn(androidx.leanback.R.id.browse_headers));
        // The fragment's back sends the left key until the menu list has the focus.
        tv.press("back");
        assertTrue(tv.screen(), tv.focusIn(androidx.leanback.R.id.browse_headers));
        // The second back leaves the film screen, and the home activity must be in front.
        tv.press("back").front(HomeActivity.class);
    }

    @Test
    public void aSingleFilmShowsItsDataAndPlaysWithAPackage() {
        String phone = "0913110002";
        Tv tv = Tv.signedIn(phone);
        tv.open(detail(201));
        tv.waitFor("the film's details", () -> tv.shows("Minh Tran"));
        for (String text : new String[]{"The River", "VN", "2023", "A journey film", "Lan Pham", "Trailer"}) {
            assertTrue(text + "\n" + tv.screen(), tv.shows(text));
        }

        // Without a package the backend refuses the stream and the player hands over to the warning.
        tv.press("ok");
        tv.waitFor("the package warning", () -> tv.front() instanceof PaymentExpiredOrCancelWaringActivity);
        assertTrue(tv.screen(), tv.shows("You have no package"));
        tv.press("back");
        tv.front(FilmDetailActivity.class);

        // Gives this number a package, so the second ok gets the stream instead of the warning.
        Tv.backend().setPaid(phone, 1);
        tv.press("ok");
        Card played = playing(tv);
        // The player's card has its own id, 2011, while its payload still carries the film, 201.
        assertEquals(2011, played.getId());
        assertEquals(201, ((Film) played.getPayLoad()).getId());
        tv.waitFor("the film's subtitles", () -> tv.shows("The River [vi]"));
        tv.front(FilmPlayerActivity.class);
    }

    @Test
    public void aSuggestedFilmOpensInPlaceWithItsOwnAge() {
        Tv tv = Tv.signedIn("0913110006");
        tv.open(detail(201));
        tv.waitFor("the film's menu", () -> tv.shows(app().getString(R.string.menu_like)));
        // The River is rated 13, which shows no age; Night Train is rated 16.
        assertFalse(tv.screen(), tv.front().findViewById(R.id.txtAge).isShown());
        // Down is pressed at most six times until the suggestion row holds the focus.
        for (int i = 0; i < 6 && focus(tv.front()).getId() != R.id.suggest; i++) {
            tv.press("down");
        }
        // front with a class asserts the type and returns the activity, kept to compare identity
        // after ok.
        Activity details = tv.front(FilmDetailActivity.class);
        tv.press("right");
        // Up to three further right presses walk the suggestions until Night Train is focused.
        for (int i = 0; i < 3 && !"Night Train".equals(focusedText(tv.front())); i++) {
            tv.press("right");
        }
        tv.press("ok").waitFor("the suggested film", () -> tv.shows("2022"));
        // The suggested film loads into the same detail activity rather than a new one.
        assertTrue(tv.front() == details);
        assertTrue(tv.screen(), tv.front().findViewById(R.id.txtAge).isShown() && tv.shows("16"));
    }

    @Test
    public void likeAndRatingAreKeptByTheBackend() {
        Tv tv = Tv.signedIn("0913110003");
        tv.open(detail(203));
        tv.waitFor("the film's menu", () -> tv.shows(app().getString(R.string.menu_like)));

        // Two downs reach the like item; its label turns into the unlike text once the backend has
        // the like.
        tv.press("down", "down", "ok");
        tv.waitFor("the like", () -> tv.shows(app().getString(R.string.menu_un_like)));
        // Rating: the rate item turns into like/dislike buttons, the like button has the focus.
        tv.press("down", "down");
        // The rate item must have turned into the buttons, with the like button focused.
        assertEquals(tv.screen(), R.id.love, focus(tv.front()).getId());
        tv.press("ok");
        tv.waitFor("the rating", () -> tv.shows(app().getString(R.string.remove_vote)));

        // Seen again, the film comes back liked and rated from the backend.
        tv.press("back");
        tv.open(detail(203));
        tv.waitFor("the film's menu", () -> tv.shows("Night Train") && tv.shows(app().getString(R.string.menu_un_like))
                && tv.shows(app().getString(R.string.remove_vote)));
        assertTrue(tv.screen(), tv.front().findViewById(R.id.rated).isShown());
    }

    @Test
    public void aSeriesShowsItsSeasonsAndPlaysThePickedEpisode() {
        String phone = "0913110004";
        // Paid before sign-in, so the episode plays without the package warning.
        Tv.backend().setPaid(phone, 1);
        Tv tv = Tv.signedIn(phone);
        tv.open(detail(202));
        tv.waitFor("the series' details", () -> tv.shows("An Vo"));

        tv.press("down");
        tv.waitFor("the seasons", () -> tv.shows("Season 1") && tv.shows("Season 2"));
        tv.press("ok");
        tv.waitFor("the season picker", () -> tv.front() instanceof FilmSeriesSeasonSelectorActivity && tv.shows("Episode 3"));
        // The picker opens on season 1, and its episodes list up to Episode 3.
        tv.waitFor("the first season in focus", () -> "Season 1".equals(focusedText(tv.front())));

        tv.press("down");
        // Down moves to season 2, and the episode pane's title follows.
        tv.waitFor("the episodes of season 2", () -> ((TextView) tv.front().findViewById(R.id.txt_season)).getText().toString().equals("Season 2"));
        tv.press("right");
        // Up is pressed at most three times to reach Episode 1 first, so one down then reaches
        // Episode 2 from a known place.
        for (int i = 0; i < 3 && !"Episode 1".equals(focusedText(tv.front())); i++) {
            tv.press("up");
        }
        tv.press("down");
        assertEquals(tv.screen(), "Episode 2", focusedText(tv.front()));
        tv.press("ok");
        Card played = playing(tv);
        // The player's card id is the episode's, 20222, not the series' 202.
        assertEquals(20222, played.getId());
        tv.waitFor("the episode's title", () -> tv.shows("Episode 2"));
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** A film's details, opened with the card the film lists give. */
    public static Intent detail(int filmId) {
        Card card = new Card();
        card.setId(filmId);
        card.setDataType(Type.FILM);
        return new Intent(app(), FilmDetailActivity.class).putExtra("BUNDER_CARD", card);
    }

    /** The card the player in front was started with. */
    public static Card playing(Tv tv) {
        tv.waitFor("the player", () -> tv.front() instanceof FilmPlayerActivity);
        // The player is started with its card as a Serializable extra under the same key the
        // detail intents use.
        return (Card) tv.front().getIntent().getSerializableExtra("BUNDER_CARD");
    }

    public static View focus(Activity activity) {
        // findFocus gives null when nothing in the window has focus; focusedText then returns
        // null.
        return activity.getWindow().getDecorView().findFocus();
    }

    /** The first text shown in the focused view. */
    public static String focusedText(Activity activity) {
        return firstText(focus(activity));
    }

    private static String firstText(View v) {
        // Searches depth first in child order, skipping hidden and empty text views, so a blank
        // title gives way to the next visible label.
        if (v instanceof TextView && v.isShown() && ((TextView) v).getText().length() > 0) {
            return ((TextView) v).getText().toString();
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                String text = firstText(((ViewGroup) v).getChildAt(i));
                if (text != null) {
                    return text;
                }
            }
        }
        return null;
    }
}
