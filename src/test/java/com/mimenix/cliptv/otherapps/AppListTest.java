/*
 * Robolectric tests that drive the app on a simulated landscape TV box through the Tv and Cards
 * helpers. The appList helper marks an account paid, signs it in and opens home's applications
 * tile. Tests then read the vertical grid's cards, press remote keys and check which screen, or
 * which outside intent, comes to the front. The install helper registers launchable packages with
 * the shadow package manager, so the list can compare installed versions with the versions the
 * backend lists. Category names and app titles come from the backend's data for each phone number.
 */
package com.mimenix.cliptv.otherapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.widget.TextView;

import androidx.leanback.widget.VerticalGridView;

import com.mimenix.cliptv.R;
import com.mimenix.cliptv.cards.models.Card;
import com.mimenix.cliptv.home.HomeActivity;
import com.mimenix.cliptv.model.DisPlayType;
import com.mimenix.cliptv.search.Cards;
import com.mimenix.cliptv.tv.Tv;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A box lists other apps by category and opens them, or hands them to the updater. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppListTest {

    /** Home's applications tile, chosen with the remote, opens the list of the first category. */
    private static Tv appList(String phone) {
        // The account is marked paid before sign-in so that home opens without the payment notice.
        Tv.backend().setPaid(phone, 1);
        Tv tv = Tv.signedIn(phone);
        // front(AppListActivity.class) also asserts that the tile opened that screen.
        Cards.choose(tv, c -> c.getDisplayType() == DisPlayType.MENU_APPLICATION).front(AppListActivity.class);
        // The list fills in asynchronously, so this waits for at least one card before tests read
        // it.
        return tv.waitFor("the apps", () -> !apps(tv).isEmpty());
    }

    /**
     * Only vertical grids are read, and their cards come back in on-screen order.
     */
    private static List<String> apps(Tv tv) {
        List<String> titles = new ArrayList<>();
        for (Card c : Cards.shown(tv, VerticalGridView.class)) {
            titles.add(c.getTitle());
        }
        return titles;
    }

    private static String title(Tv tv) {
        return ((TextView) tv.front().findViewById(R.id.main_title)).getText().toString();
    }

    /** Puts an app with a launcher screen on the box. */
    private static void install(String pkg, int versionCode) {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        // This versionCode is what the list compares with the version the backend lists for the
        // app.
        info.versionCode = versionCode;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        shadowOf(pm).installPackage(info);
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        shadowOf(pm).addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(pm).addIntentFilterForActivity(main, filter);
    }

    @Test
    public void theBoxListsTheBackendsAppsByCategory() throws Exception {
        // The first category, Video, is selected when the list opens, so its grid holds only its
        // own app.
        Tv tv = appList("0921210001");
        assertTrue(tv.screen(), tv.shows("Video") && tv.shows("Games"));
        assertEquals(Arrays.asList("Player One"), apps(tv));
        tv.snapshot("apps-video");

        // Down the category headers: the games.
        tv.press("down").waitFor("the games", () -> apps(tv).contains("Game 1"));
        assertEquals(Arrays.asList("Game 1", "Game 2"), apps(tv));
        // Right moves the focus from the headers into the grid. The main title then reads the
        // selected category's name.
        tv.press("right");
        assertEquals("Games", title(tv));
    }

    @Test
    public void backOnAnAppGoesToTheMenuListAndAgainHome() {
        // Focus starts on the category headers, and right takes it into the apps.
        Tv tv = appList("0921210003").press("right");
        assertFalse(tv.screen(), tv.focusIn(androidx.leanback.R.id.browse_headers));
        // The first back only returns focus to the headers.
        tv.press("back");
        assertTrue(tv.screen(), tv.focusIn(androidx.leanback.R.id.browse_headers));
        // A second back, from the headers, leaves for home.
        tv.press("back").front(HomeActivity.class);

        // The screen's back button does what the back key does.
        Cards.choose(tv, c -> c.getDisplayType() == DisPlayType.MENU_APPLICATION).front(AppListActivity.class)
                .findViewById(R.id.btnBack).performClick();
        // settle lets the finish and the return to home run before home is checked.
        tv.settle().front(HomeActivity.class);
    }

    @Test
    public void anAppOpensWhenItsListedVersionIsInstalledElseTheUpdaterGetsIt() {
        // game1 is installed at the version the test expects to open directly, and game2 at 0.
        install("com.example.game1", 3);
        install("com.example.game2", 0);
        Tv tv = appList("0921210002").press("down");
        tv.waitFor("the games", () -> apps(tv).contains("Game 1"));

        Cards.choose(tv, c -> c.getTitle().equals("Game 1"));
        // No front activity means another app's screen was started, and tv.screen() then describes
        // the started intent.
        assertNull(tv.front());
        assertTrue(tv.screen(), tv.screen().contains("component=com.example.game1/.Main"));
        tv.press("back").front(AppListActivity.class);

        // Game 2 is listed at version 1: the box's version 0 goes to the updater with the app's entry.
        Cards.choose(tv, c -> c.getTitle().equals("Game 2"));
        assertNull(tv.front());
        String updater = tv.screen();
        // The updater is another package's activity. It gets the app's entry as a URL-encoded JSON
        // list in the payload extra, carrying the listed versionCode "1" rather than the installed
        // 0.
        assertTrue(updater, updater.contains("component=com.example.appdev.panodicdemo/.UpdateAppActivity"));
        assertTrue(updater, updater.contains("S.BUNDLE_APP_PAYLOAD=%5B%7B%22title%22%3A%22Game%202%22"));
        assertTrue(updater, updater.contains("%22pakage%22%3A%22com.example.game2%22%2C%22versionCode%22%3A%221%22%7D%5D"));
    }

    @Test
    public void theUnroutedApplicationScreenListsTheOtherApps() {
        // The screen is opened by intent, without signing in or going through home.
        Tv tv = Tv.launch().open(new Intent(RuntimeEnvironment.getApplication(), ApplicationActivity.class));
        tv.waitFor("the other apps", () -> tv.shows("Weather") && tv.shows("Radio"));
        tv.front(ApplicationActivity.class);
        tv.snapshot("apps-other");
    }
}
