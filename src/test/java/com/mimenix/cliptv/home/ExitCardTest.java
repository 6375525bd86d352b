package com.mimenix.cliptv.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ObjectAdapter;

import com.mimenix.cliptv.R;
import com.mimenix.cliptv.cards.models.Card;
import com.mimenix.cliptv.model.DisPlayType;
import com.mimenix.cliptv.model.Type;
import com.mimenix.cliptv.tv.Tv;
import com.mimenix.cliptv.util.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

/**
 * The TV build's own test (run only there: mvn test -Dtv.device=tv): the home menu's exit card, which
 * the app shows on the TV only, asks first, "Stay" returns home and "Exit" closes every screen of the app.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Tv.TV_QUALIFIERS)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExitCardTest {

    /** The basic package of the backend's data: a paid account opens home with no reminder over it. */
    private static final int BASIC = 1;

    private static ObjectAdapter rows(Tv tv) {
        HomeFragment home = (HomeFragment) tv.front(HomeActivity.class).getFragmentManager().findFragmentById(R.id.home_browse_fragment);
        return home.getAdapter();
    }

    /** The cards of the menu row, the first of home's rows. */
    private static List<Card> menu(Tv tv) {
        List<Card> menu = new ArrayList<>();
        ObjectAdapter cards = ((ListRow) rows(tv).get(0)).getAdapter();
        for (int i = 0; i < cards.size(); i++) {
            menu.add((Card) cards.get(i));
        }
        return menu;
    }

    @Test
    public void theExitCardAsksFirstThenStayReturnsHomeAndExitClosesTheApp() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals("vn.com.mimenix.clipvn.tv", app.getPackageName());
        assertFalse(Utils.isBox(app));
        assertNotEquals(0, app.getResources().getIdentifier("menu_exit", "drawable", app.getPackageName()));

        Tv.backend().setPaid("0919190001", BASIC);
        Tv tv = Tv.signedIn("0919190001");
        // The rows, then the focus on the live TV card (200 ms after it is drawn).
        tv.waitFor("the home rows", () -> rows(tv) != null && rows(tv).size() > 2).idle(300);
        // The TV's menu: the exit card last, and none of the box's applications and games.
        List<DisPlayType> menu = new ArrayList<>();
        int live = -1;
        for (Card card : menu(tv)) {
            if (card.getDataType() == Type.LIVE_CHANNEL) {
                live = menu.size();
            }
            menu.add(card.getDisplayType());
        }
        assertNotEquals(menu.toString(), -1, live);
        assertEquals(menu.toString(), DisPlayType.MENU_EXIT, menu.get(menu.size() - 1));
        assertFalse(menu.toString(), menu.contains(DisPlayType.MENU_APPLICATION) || menu.contains(DisPlayType.MENU_GAME_APPLICATION));

        // From the live TV card, where the focus starts, right along the menu row to the exit card; ok asks first.
        for (int i = live; i < menu.size() - 1; i++) {
            tv.press("right");
        }
        tv.press("ok").front(ExitAppActivity.class);
        assertTrue(tv.screen(), tv.shows(tv.front().getString(R.string.exit_question)));
        // "Stay" returns home, on the exit card.
        tv.press("right", "ok").front(HomeActivity.class);
        // "Exit", where the focus starts, closes every screen of the app.
        tv.press("ok").front(ExitAppActivity.class);
        tv.press("ok");
        assertNull(tv.screen(), tv.front());
        assertTrue(tv.screen(), tv.screen().contains("no activity"));
    }
}
