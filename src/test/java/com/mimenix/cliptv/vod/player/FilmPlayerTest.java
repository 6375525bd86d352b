package com.mimenix.cliptv.vod.player;

import static com.mimenix.cliptv.vod.film.FilmTest.detail;
import static com.mimenix.cliptv.vod.film.FilmTest.focus;
import static com.mimenix.cliptv.vod.film.FilmTest.focusedText;
import static com.mimenix.cliptv.vod.film.FilmTest.playing;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.branovex.android.PlayerSDK;
import com.mimenix.cliptv.R;
import com.mimenix.cliptv.cards.models.Card;
import com.mimenix.cliptv.player.sub.Caption;
import com.mimenix.cliptv.tv.Tv;
import com.mimenix.cliptv.vod.film.FilmPlayCompletedActivity;
import com.mimenix.cliptv.vod.film.detail.FilmDetailActivity;
import com.mimenix.cliptv.vod.player.completed.VideoPlayCompletedAutoNextActivity;
import com.mimenix.cliptv.vod.player.drm.VideoPlayerFragment;
import com.vn.mimenix.widget.RecyclerViewWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The film player: subtitles, the seek preview and what follows the end of a film or an episode.
 * Playback begins behind the player SDK's licence check (a licence loader of the test's own).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Tv.TV_QUALIFIERS)
public class FilmPlayerTest {

    @Test
    public void theChosenSubtitlesAreLoadedAndKeptForTheFilm() {
        Tv tv = paidAndSignedIn("0913110011");
        PlayerSDK.licenseLoader = () -> "test".getBytes();
        tv.open(detail(201));
        tv.waitFor("the film's menu", () -> tv.shows("Minh Tran"));
        playPaused(tv);
        tv.waitFor("the default subtitles", () -> subtitles(tv).contains("The River [vi]"));

        // The control bar opens on the subtitles button: Vietnamese, English, then "off".
        tv.press("down", "ok");
        tv.waitFor("the subtitle list", () -> tv.shows("English"));
        tv.press("down", "ok");
        tv.waitFor("the English subtitles", () -> subtitles(tv).contains("The River [en]"));

        // Back closes the list, then the player; played again, the film keeps English.
        tv.press("back", "back");
        tv.front(FilmDetailActivity.class);
        playPaused(tv);
        tv.waitFor("the kept subtitles", () -> subtitles(tv).contains("The River [en]"));
    }

    @Test
    public void theSeekPreviewShowsTheThumbnailOfTheTime() {
        Tv tv = paidAndSignedIn("0913110012");
        PlayerSDK.licenseLoader = () -> "test".getBytes();
        tv.open(detail(201));
        tv.waitFor("the film's menu", () -> tv.shows("Minh Tran"));
        playPaused(tv);

        tv.waitFor("the thumbnails", () -> {
            RecyclerView list = ((RecyclerViewWrapper) tv.front().findViewById(R.id.thumb_preview).findViewById(R.id.list)).getRecyclerView();
            return list.getAdapter() != null && list.getAdapter().getItemCount() > 0;
        });

        // (after the control bar's first auto-hide, 5 s after opening)
        tv.idle(5000);

        // One thumbnail a minute, each cut out of a sprite sheet: the preview opens at the one of
        // the film's time (the film served here is a few seconds long: the first).
        tv.press("right");
        tv.waitFor("the preview at the start", () -> "00:00:00".equals(focusedText(tv.front())));
        assertThumbnail(tv);

        // Moving along the preview shows each thumbnail's time.
        tv.idle(600);
        tv.press("right", "right");
        assertEquals(tv.screen(), "00:02:00", focusedText(tv.front()));
        assertThumbnail(tv);
        assertEquals(tv.screen(), "02:00", ((TextView) tv.front().findViewById(R.id.time_current)).getText().toString());
    }

    /** The focused thumbnail shows its 160x90 part of a sprite sheet. */
    private static void assertThumbnail(Tv tv) {
        ImageView photo = focus(tv.front()).findViewById(R.id.photo);
        assertTrue(tv.screen(), photo.getDrawable() instanceof BitmapDrawable);
        assertEquals(160, ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth());
        assertEquals(90, ((BitmapDrawable) photo.getDrawable()).getBitmap().getHeight());
    }

    @Test
    public void afterAnEpisodeTheNextIsOfferedAndAfterTheLastTheSeason() {
        Tv tv = paidAndSignedIn("0913110013");
        PlayerSDK.licenseLoader = () -> "test".getBytes();
        tv.open(detail(202));
        tv.waitFor("the series' menu", () -> tv.shows("An Vo"));
        tv.press("ok");
        assertEquals(20211, playing(tv).getId());

        tv.waitFor("the next episode", () -> tv.front() instanceof VideoPlayCompletedAutoNextActivity && tv.shows("Episode 2"));
        assertTrue(tv.screen(), tv.shows("Season 1"));
        // The countdown plays it.
        tv.idle(16000);
        assertEquals(20212, playing(tv).getId());

        tv.waitFor("the next episode", () -> tv.front() instanceof VideoPlayCompletedAutoNextActivity && tv.shows("Episode 3"));
        tv.press("back");
        tv.front(FilmDetailActivity.class);
        // The backend keeps what was watched: the series' menu now starts with "continue" there.
        tv.waitFor("the last episode watched", () -> tv.shows("Season 1: Episode 2"));
        for (int i = 0; i < 4 && focus(tv.front()).getId() != R.id.season; i++) {
            tv.press("down");
        }
        tv.press("ok");
        tv.waitFor("the season picker", () -> tv.shows("Episode 3") && "Season 1".equals(focusedText(tv.front())));
        tv.press("down");
        tv.waitFor("the episodes of season 2", () -> "Season 2".equals(((TextView) tv.front().findViewById(R.id.txt_season)).getText().toString()));
        tv.press("right");
        for (int i = 0; i < 3 && !"Episode 3".equals(focusedText(tv.front())); i++) {
            tv.press("down");
        }
        // The last episode: no next one, the episodes of its season instead.
        tv.press("ok");
        assertEquals(20223, playing(tv).getId());
        tv.waitFor("the end of the series", () -> tv.front() instanceof FilmPlayCompletedActivity && tv.shows("Episode 1"));
        assertTrue(tv.screen(), tv.shows("Episode 3") && tv.shows("Episode 2"));
    }

    @Test
    public void afterASingleFilmOtherFilmsAreSuggested() {
        Tv tv = paidAndSignedIn("0913110014");
        PlayerSDK.licenseLoader = () -> "test".getBytes();
        tv.open(detail(203));
        tv.waitFor("the film's menu", () -> tv.shows("Jo Park"));
        tv.press("ok");
        Card played = playing(tv);
        assertEquals(2031, played.getId());

        tv.waitFor("the end of the film", () -> tv.front() instanceof FilmPlayCompletedActivity && tv.shows("The River"));
        assertTrue(tv.screen(), tv.shows("Night Train") && tv.shows("Harbour Lights"));
        // Replay has the focus; the suggestions are to the right.
        tv.press("right", "ok");
        tv.waitFor("the suggested film", () -> tv.front() instanceof FilmDetailActivity && tv.shows("Minh Tran"));
    }

    private static Tv paidAndSignedIn(String phone) {
        Tv.backend().setPaid(phone, 1);
        return Tv.signedIn(phone);
    }

    /** Play, then pause at once (the film served here lasts a few seconds). */
    private static void playPaused(Tv tv) {
        tv.press("ok");
        playing(tv);
        tv.waitFor("the film playing", () -> player(tv).isPlaying());
        tv.press("ok");
        assertTrue(tv.screen(), !player(tv).isPlaying());
    }

    private static VideoPlayerFragment player(Tv tv) {
        return (VideoPlayerFragment) tv.front().getFragmentManager().findFragmentById(R.id.video_player_fragment);
    }

    /** The captions the player has loaded, joined. */
    private static String subtitles(Tv tv) {
        VideoPlayerFragment player = player(tv);
        StringBuilder out = new StringBuilder();
        if (player != null && player.srt != null) {
            for (Caption c : player.srt.captions.values()) {
                out.append(c.content).append('\n');
            }
        }
        return out.toString();
    }
}
