package com.mimenix.cliptv.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.mimenix.cliptv.R;
import com.mimenix.cliptv.cards.models.Card;
import com.mimenix.cliptv.home.HomeActivity;
import com.mimenix.cliptv.live.player.LiveTvPlayerActivity;
import com.mimenix.cliptv.model.DisPlayType;
import com.mimenix.cliptv.model.Type;
import com.mimenix.cliptv.tv.Tv;
import com.mimenix.cliptv.vod.film.detail.FilmDetailActivity;
import com.mimenix.cliptv.vod.player.FilmPlayerActivity;
import com.mimenix.cliptv.vod.program.detail.ProgramDetailActivity;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

/** Search with the on-screen keyboard and open a result. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SearchTest {

    /** Signed in (paid, so home shows no payment notice) with home in front. */
    private static Tv home(String phone) {
        Tv.backend().setPaid(phone, 1);
        return Tv.signedIn(phone);
    }

    private static String typed(Tv tv) {
        return ((TextView) tv.front(SearchActivity.class).findViewById(R.id.txt_search)).getText().toString();
    }

    /** The screen opened from the last chosen card: its class, and the card it was handed. */
    private static Card opened(Tv tv, Class<? extends Activity> screen) {
        return (Card) tv.front(screen).getIntent().getSerializableExtra("BUNDER_CARD");
    }

    @Test
    public void theSearchKeyOpensTheKeyboardWhoseKeywordListsTheBackendsMatchesAndTheChosenOneOpens() {
        Tv tv = home("0913130001").press("search");
        Cards.type(tv, "night");
        assertEquals("night", typed(tv));
        tv.waitFor("the matches", () -> !Cards.grid(tv).isEmpty());
        assertEquals(Arrays.asList("FILM Night Train", "CLIP Night Train"), Cards.grid(tv));
        // The clip's card puts its length (6000 s) before its title.
        assertTrue(tv.screen(), tv.shows("1:40:00 Night Train"));
        tv.snapshot("search-night");

        Cards.choose(tv, c -> c.getDataType() == Type.FILM);
        assertEquals(203, opened(tv, FilmDetailActivity.class).getId());
        tv.waitFor("the film", () -> tv.shows("A thriller"));
    }

    @Test
    public void eachKindOfResultOpensItsOwnScreen() {
        Tv tv = home("0913130002");
        // The search tile of home's menu row.
        Cards.choose(tv, c -> c.getDisplayType() == DisPlayType.MENU_SEARCH).front(SearchActivity.class);
        Cards.type(tv, "kitchen").waitFor("the show", () -> !Cards.grid(tv).isEmpty());
        assertEquals(Collections.singletonList("SHOW Kitchen Stories"), Cards.grid(tv));
        Cards.choose(tv, c -> true);
        assertEquals(302, opened(tv, ProgramDetailActivity.class).getId());

        Object[][] kinds = {{"guest", Type.CLIP, 30111, FilmPlayerActivity.class}, {"music", Type.LIVE_CHANNEL, 105, LiveTvPlayerActivity.class}};
        for (Object[] kind : kinds) {
            tv.open(new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class));
            Cards.type(tv, (String) kind[0]).waitFor("the matches", () -> !Cards.grid(tv).isEmpty());
            Cards.choose(tv, c -> c.getDataType() == kind[1]);
            @SuppressWarnings("unchecked")
            Card card = opened(tv, (Class<? extends Activity>) kind[3]);
            assertEquals(kind[1], card.getDataType());
            assertEquals(kind[2], card.getId());
        }
    }

    @Test
    public void anEmptyKeywordListsNothingAndDelEmptiesTheKeyword() {
        Tv tv = home("0913130003").press("search");
        // The screen searches once with the empty keyword as it opens: nothing is listed.
        assertEquals("", typed(tv));
        assertEquals(Collections.emptyList(), Cards.grid(tv));

        Cards.type(tv, "k").waitFor("the matches", () -> !Cards.grid(tv).isEmpty());
        assertTrue(tv.screen(), Cards.grid(tv).contains("LIVE_CHANNEL Kids"));
        // The first wide key is del: back to the empty keyword, and the list empties; del on an empty keyword keeps it empty.
        Cards.key(tv, "    ");
        assertEquals("", typed(tv));
        assertEquals(Collections.emptyList(), Cards.grid(tv));
        Cards.key(tv, "    ");
        assertEquals("", typed(tv));
        assertEquals(Collections.emptyList(), Cards.grid(tv));
        assertFalse(ShadowToast.showedToast(RuntimeEnvironment.getApplication().getString(R.string.api_error)));

        // Back leaves for home.
        tv.press("back").front(HomeActivity.class);
    }
}
