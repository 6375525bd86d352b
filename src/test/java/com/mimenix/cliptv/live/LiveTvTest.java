/*
 * Drives the app's live TV screens with a simulated remote under Robolectric, then checks the
 * screen in front, the shared current channel and the player SDK's log. Each test signs a new
 * account in against the stubbed backend (most of them through paid), opens a screen with an
 * intent carrying a Card under "BUNDER_CARD", presses keys and asserts. Stream checks read
 * ShadowLog entries tagged PlayerController or BranovexPlayerException, so they depend on the
 * exact text the SDK logs. List helpers go through RecyclerViewWrapper to its inner RecyclerView.
 */
package com.mimenix.cliptv.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.branovex.android.PlayerSDK;
import com.branovex.android.player.PlayerView;
import com.mimenix.cliptv.R;
import com.mimenix.cliptv.cards.models.Card;
import com.mimenix.cliptv.home.HomeActivity;
import com.mimenix.cliptv.live.logged.LoggedActivity;
import com.mimenix.cliptv.live.player.LiveTvPlayerActivity;
import com.mimenix.cliptv.live.player.channels.schedule.v1.TvProgramScheduleActivity;
import com.mimenix.cliptv.model.Type;
import com.mimenix.cliptv.shared.MemoryShared;
import com.mimenix.cliptv.tv.Tv;
import com.mimenix.cliptv.waring.PaymentExpiredOrCancelWaringActivity;
import com.vn.mimenix.widget.RecyclerViewWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Live TV through the app and the remote: the channel grid, the player (channel up/down, number
 * entry, the channel list), the schedule, the waiting alert and the recordings. Channels, their
 * programmes and the recordings come from stubs/data/backend.json (channels 101-105, keys 1-5; 101
 * and 102 record). On the app's own start the SDK stops each stream with its licence error.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveTvTest {

    @Test
    public void choosingAChannelInTheGridOpensItsPlayerWhichAsksForItsStream() {
        Tv tv = paid("0977100001");
        tv.open(liveTv());

        // Headers: hot events, favourites, hot channels, Provider A (101, 102, 103).
        press(tv, "down", "down", "down", "right", "right", "right", "ok");

        // Three downs reach the Provider A header, the first right enters its row at 101, and two
        // more rights move to 103, the channel OK opens.
        tv.front(LiveTvPlayerActivity.class);
        // The player records the channel it opened in MemoryShared, so this id shows which card OK
        // chose.
        assertEquals(103, MemoryShared.getDefault().getCurrentChannel().getId());
        assertTrue(tv.screen(), tv.shows("Sport 1"));
        assertTrue(sdkLog(), sdkLog().contains(stream("live/103")));
        // No licence key is made: the SDK stops the stream with its licence error.
        tv.waitFor("the SDK's licence error", () -> sdkLog().contains("[INVALID_LICENSE]"));
    }

    @Test
    public void theNoFavouritesCardOfANewAccountOpensNoPlayer() {
        Tv tv = paid("0977100008");
        tv.open(liveTv());

        // One down reaches the favourites header; a new account has no favourites, so its row
        // holds only the no-favourites card, and OK there must leave the grid in front.
        press(tv, "down", "right", "ok");
        assertTrue(tv.screen(), tv.front() instanceof LiveTvActivity);
    }

    @Test
    public void backOnAChannelGoesToTheMenuListAndAgainHome() {
        // Home's live TV card has the focus on start.
        Tv tv = paid("0977100009").idle(300).press("ok");
        tv.front(LiveTvActivity.class);
        press(tv, "down", "down", "down", "right");
        // After three downs and a right the focus is in a channel row; the first back returns it
        // to the headers and only the second leaves for home.
        assertFalse(tv.screen(), tv.focusIn(androidx.leanback.R.id.browse_headers));
        tv.press("back");
        assertTrue(tv.screen(), tv.focusIn(androidx.leanback.R.id.browse_headers));
        tv.press("back").front(HomeActivity.class);
    }

    @Test
    public void behindTheLicenceCheckThePlayerPlaysTheChannelsStreamThroughTheSdk() {
        Tv tv = paid("0977100007");
        // A licence is supplied before the player opens, unlike the other tests, so the SDK should
        // get past the licence check and reach buffering.
        PlayerSDK.licenseLoader = () -> "licence of this test".getBytes();
        tv.open(player(105));

        // Both conditions are needed: the stream's start message alone would also appear when the
        // licence check then stops it.
        tv.waitFor("the SDK to buffer channel 105's stream", () ->
                sdkLog().contains(stream("live/105")) && sdkLog().contains("Last: Preparing New: Buffering"));
        assertFalse(sdkLog(), sdkLog().contains("Failed to load license data"));
        PlayerView view = tv.front(LiveTvPlayerActivity.class).findViewById(R.id.player_view);
        // The controller's URL is the backend base plus media/live/105.mp4, the same path the
        // stream("live/105") log check looks for.
        assertEquals(Tv.backend().getBaseUrl() + "/media/live/105.mp4", view.getPlayerController().getPlaybackState().url);
    }

    @Test
    public void anAccountWithoutAPackageIsRefusedTheStreamAndWarned() {
        // Signed in without paid, so the account has no package: the warning screen replaces the
        // player and the stream is never opened.
        Tv tv = Tv.signedIn("0977100002");
        tv.open(player(101));

        tv.front(PaymentExpiredOrCancelWaringActivity.class);
        assertTrue(tv.screen(), tv.shows("You have no package. Buy a package to watch."));
        assertFalse(sdkLog().contains("/media/live/101.mp4"));
    }

    @Test
    public void channelUpDownNumberEntryAndTheChannelListChangeTheChannel() {
        Tv tv = paid("0977100003");
        tv.open(player(101));

        // Right steps from 101 to 102; the two lefts go back to 101 and then wrap to 105, the last
        // of 101-105.
        press(tv, "right");
        assertEquals(102, channel());
        press(tv, "left", "left");
        assertEquals("left from the first channel wraps to the last", 105, channel());

        // The typed digit shows in the command view first; the wait of just over three seconds
        // lets the entry take effect before the channel is read.
        press(tv, "3");
        assertEquals(tv.screen(), "3", text(tv, R.id.command));
        tv.idle(3100);
        assertEquals(103, channel());
        // No channel has key 9 (keys run 1-5), so the channel stays 103.
        press(tv, "9");
        tv.idle(3100);
        assertEquals("a number no channel has keeps the channel", 103, channel());

        // OK opens the channel list on the current channel; down and OK choose the next one.
        press(tv, "ok", "down", "ok");
        assertEquals(104, channel());
        // The idle gives the player time to show the channel name before it is looked for.
        tv.idle(2100);
        assertTrue(tv.screen(), tv.shows("Kids"));
        assertTrue(sdkLog(), sdkLog().contains(stream("live/104")));

        // Back is the player's: with nothing open over the picture it returns to live TV.
        press(tv, "back");
        tv.front(LiveTvActivity.class);
    }

    @Test
    public void theScheduleShowsTheBackendsProgrammesOfTheDayForTheChosenChannel() {
        Tv tv = paid("0977100004");
        tv.open(player(101));

        // Down reaches the control bar, whose first entry is the schedule.
        press(tv, "down", "ok");

        tv.front(TvProgramScheduleActivity.class);
        tv.idle(600);
        // Formats today from the test machine's clock in the same dd/MM/yyyy form the schedule
        // shows.
        String today = new SimpleDateFormat("dd/MM/yyyy").format(new Date());
        List<String> titles = scheduleTitles(tv);
        assertTrue(tv.screen(), tv.shows(today));
        // The titles on screen must be some of channel 101's programmes, not necessarily all,
        // since only laid-out rows are read.
        assertTrue(titles.toString(), !titles.isEmpty() && List.of("Morning news", "Weather", "Business report", "Evening news").containsAll(titles));
        assertEquals(tv.screen(), "1", text(tv, R.id.txt_current));

        // Right moves the schedule to the next channel, so the counter reads 2 and 102's
        // programmes replace 101's.
        press(tv, "right");
        titles = scheduleTitles(tv);
        assertEquals(tv.screen(), "2", text(tv, R.id.txt_current));
        assertTrue(titles.toString(), !titles.isEmpty() && List.of("Afternoon film", "Drama hour", "Short films").containsAll(titles));
    }

    @Test
    public void aProgrammeNotStartedYetShowsTheWaitingAlertThenPlays() {
        Tv tv = paid("0977100005");
        tv.open(player(102));
        press(tv, "down", "ok");
        tv.front(TvProgramScheduleActivity.class);
        tv.idle(600);

        // The row after the one marked live is the next programme.
        View next = scheduleRowAfterLive(tv);
        String title = ((TextView) next.findViewById(R.id.title)).getText().toString();
        // Focus is given to the row directly rather than by key presses, as its position depends
        // on the time of day.
        assertTrue(next.requestFocus());
        press(tv, "ok");

        tv.front(WaitingTvProgramAlertActivity.class);
        // The alert names the programme and the channel's name together.
        assertTrue(tv.screen(), tv.shows(title + " on Channel 2 starts in"));
        press(tv, "ok");
        tv.front(LiveTvPlayerActivity.class);
        assertEquals(102, channel());
    }

    @Test
    public void theRecordingsListChannelsDaysAndProgrammesAndPlayOneBack() {
        Tv tv = paid("0977100006");
        tv.open(player(101));
        // The control bar: schedule, then time shift (the recordings).
        press(tv, "down", "right", "ok");

        tv.front(LoggedActivity.class);
        // Only 101 and 102 record, giving two channels; three days are listed.
        assertEquals("the channels that record", 2, listSize(tv, R.id.logged_channels));
        assertEquals("record_days days", 3, listSize(tv, R.id.logged_times));
        // Yesterday is now minus 86400000 ms, i.e. 24 hours.
        String yesterday = new SimpleDateFormat("dd/MM/yyyy").format(new Date(System.currentTimeMillis() - 86400000L));
        assertTrue(tv.screen(), tv.shows(yesterday));
        assertTrue(tv.screen(), tv.shows("Morning news"));

        // Down to the next channel (102): its programmes replace 101's.
        press(tv, "down");
        assertTrue(tv.screen(), tv.shows("Afternoon film") && !tv.shows("Morning news"));

        // Right to the days, down to yesterday, right to the programmes (the live entry first),
        // down to yesterday's first programme, and OK plays it back.
        press(tv, "right", "down", "right", "down", "ok");
        tv.front(LiveTvPlayerActivity.class);
        // "catchup/" with no id matches any recording played back.
        assertTrue(sdkLog(), sdkLog().contains(stream("catchup/")));
        assertTrue(tv.screen(), tv.shows(" - Channel 2"));
    }

    // ---------------------------------------------------------------- helpers

    private static Tv paid(String phone) {
        // Package 1 is the basic package, so the account opens with no payment reminder.
        Tv.backend().setPaid(phone, 1);
        return Tv.signedIn(phone);
    }

    /** As the home screen opens live TV: the LIVE_CHANNEL menu card. */
    private static Intent liveTv() {
        // Built like home's live TV menu card; the title matches what home's card carries.
        Card card = new Card();
        card.setId(1);
        card.setTitle("Live TV");
        card.setDataType(Type.LIVE_CHANNEL);
        return withCard(new Intent(RuntimeEnvironment.getApplication(), LiveTvActivity.class), card);
    }

    private static Intent player(int channelId) {
        Card card = new Card();
        card.setId(channelId);
        card.setDataType(Type.LIVE_CHANNEL);
        return withCard(new Intent(RuntimeEnvironment.getApplication(), LiveTvPlayerActivity.class), card);
    }

    private static Intent withCard(Intent intent, Card card) {
        Bundle bundle = new Bundle();
        // "BUNDER_CARD" is the extra the screens read the chosen card from; the card travels as a
        // Serializable in a Bundle.
        bundle.putSerializable("BUNDER_CARD", card);
        return intent.putExtras(bundle);
    }

    private static int channel() {
        return MemoryShared.getDefault().getCurrentChannel().getId();
    }

    /** What the SDK logs as it opens the backend's stream (media/live/ID.mp4, media/catchup/ID.mp4). */
    private static String stream(String path) {
        // Only the prefix is built, so callers can pass a partial path such as "catchup/".
        return "Initializing player backend for: " + Tv.backend().getBaseUrl() + "/media/" + path;
    }

    private static String sdkLog() {
        // Rebuilt from ShadowLog on each call, so a waitFor polling it sees entries logged since
        // the last check.
        StringBuilder out = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.tag.equals("PlayerController") || item.tag.equals("BranovexPlayerException")) {
                out.append(item.msg).append('\n');
            }
        }
        return out.toString();
    }

    private static String text(Tv tv, int id) {
        return ((TextView) tv.front().findViewById(id)).getText().toString();
    }

    private static RecyclerView list(View in) {
        return ((RecyclerViewWrapper) in.findViewById(R.id.list)).getRecyclerView();
    }

    private static int listSize(Tv tv, int fragmentId) {
        // Counts the adapter's items, not the visible rows, so the count holds however many fit on
        // screen.
        return list(tv.front().getFragmentManager().findFragmentById(fragmentId).getView()).getAdapter().getItemCount();
    }

    private static List<String> scheduleTitles(Tv tv) {
        List<String> titles = new ArrayList<>();
        RecyclerView rows = list(tv.front().getWindow().getDecorView());
        // Reads only attached child views, i.e. rows currently laid out, in screen order.
        for (int i = 0; i < rows.getChildCount(); i++) {
            titles.add(((TextView) rows.getChildAt(i).findViewById(R.id.title)).getText().toString());
        }
        return titles;
    }

    private static View scheduleRowAfterLive(Tv tv) {
        RecyclerView rows = list(tv.front().getWindow().getDecorView());
        // Stops one short of the last child because it returns the row after the live one; a live
        // last row counts as not found.
        for (int i = 0; i < rows.getChildCount() - 1; i++) {
            if (rows.getChildAt(i).findViewById(R.id.live).getVisibility() == View.VISIBLE) {
                return rows.getChildAt(i + 1);
            }
        }
        // Fails with the screen dump so the test shows what was on screen.
        throw new AssertionError("No programme is marked live\n" + tv.screen());
    }

    private static void press(Tv tv, String... keys) {
        // Forwards to Tv.press so the tests read as key sequences.
        tv.press(keys);
    }
}
