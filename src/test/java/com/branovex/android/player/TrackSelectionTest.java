/*
 * Drives ExtendedTrackSelector directly, with no player and no app. The tests hand it hand-made
 * track groups and three fake renderers (video, audio, text), then read both ExoPlayer's
 * per-renderer selections and the SDK's model of qualities, audio tracks and subtitle tracks that
 * the result carries in its info. Each select call is one selection pass followed by activation,
 * so settings changed on the selector, or on the controller behind its video factory, between
 * calls take effect on the next pass. The tests cover how video qualities are ordered and capped,
 * manual versus adaptive video choice, and the order of precedence for audio and subtitles.
 */
package com.branovex.android.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.branovex.android.PlayerSDK;
import com.branovex.android.player.models.AudioTrack;
import com.branovex.android.player.models.SubtitleTrack;
import com.branovex.android.player.models.VideoTrackQuality;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.RendererCapabilities;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.ExoTrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelectorResult;
import com.google.android.exoplayer2.util.MimeTypes;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The SDK's track selection as the player screens use it: the quality list and a chosen quality,
 * the audio language, and the subtitles (off until one is asked for).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TrackSelectionTest {

    /**
     * Indices into TrackSelectorResult.selections; they follow the order in which select lists its
     * renderers.
     */
    private static final int VIDEO = 0;
    private static final int AUDIO = 1;
    private static final int TEXT = 2;
    /**
     * Serves as both the side-loaded track's url and, as in the player, the id of its format.
     */
    private static final String SIDE_URL = "http://127.0.0.1/side_en.vtt";

    /** Only the rules are tested here, without the app: what PlayerSDK.init sets for them. */
    @Before
    public void setUp() {
        // Static state that PlayerSDK.init would set; it is set for each test because the plain
        // Application used here does not run that init.
        PlayerSDK.TRACK_TYPE_PROVIDER = new DefaultTrackTypeProvider();
    }

    /**
     * Width is derived as height*16/9, so 360 gives 640, 720 gives 1280 and 1080 gives 1920; the
     * id is the height as text, and the average and peak bitrates are equal.
     */
    private static Format video(int height, int bitrate) {
        return new Format.Builder().setId(String.valueOf(height)).setSampleMimeType(MimeTypes.VIDEO_H264)
                .setCodecs("avc1.4d401f").setWidth(height * 16 / 9).setHeight(height).setAverageBitrate(bitrate)
                .setPeakBitrate(bitrate).build();
    }

    /**
     * Each language is its own group of one AAC format; isDefault sets the DEFAULT selection flag.
     */
    private static TrackGroup audio(String language, boolean isDefault) {
        return new TrackGroup(new Format.Builder().setId("a" + language).setSampleMimeType(MimeTypes.AUDIO_AAC)
                .setCodecs("mp4a.40.2").setLanguage(language)
                .setSelectionFlags(isDefault ? C.SELECTION_FLAG_DEFAULT : 0).build());
    }

    /**
     * Runs one selection pass over the three renderers, then passes result.info back through
     * onSelectionActivated, as the player does after applying a selection.
     */
    private static TrackSelectorResult select(ExtendedTrackSelector selector, TrackGroup... groups) throws Exception {
        RendererCapabilities[] renderers = {renderer(C.TRACK_TYPE_VIDEO), renderer(C.TRACK_TYPE_AUDIO), renderer(C.TRACK_TYPE_TEXT)};
        TrackSelectorResult result = selector.selectTracks(renderers, new TrackGroupArray(groups),
                new MediaSource.MediaPeriodId(new Object()), Timeline.EMPTY);
        selector.onSelectionActivated(result.info);
        return result;
    }

    /**
     * Relies on the selector putting its ModelSelection in result.info; the cast fails otherwise.
     */
    private static ExtendedTrackSelector.ModelSelection model(TrackSelectorResult result) {
        return (ExtendedTrackSelector.ModelSelection) result.info;
    }

    /** A decoder of one track type that plays every format of that type. */
    private static RendererCapabilities renderer(final int trackType) {
        // Accepts a format only when the track type derived from its sample MIME type matches, so
        // each group here reaches exactly one renderer.
        return new RendererCapabilities() {
            @Override
            public String getName() {
                return "renderer" + trackType;
            }

            @Override
            public int getTrackType() {
                return trackType;
            }

            @Override
            public int supportsFormat(Format format) {
                return RendererCapabilities.create(MimeTypes.getTrackType(format.sampleMimeType) == trackType
                        ? C.FORMAT_HANDLED : C.FORMAT_UNSUPPORTED_TYPE);
            }

            @Override
            public int supportsMixedMimeTypeAdaptation() {
                // Refuses adaptation across MIME types; each group here uses only one.
                return ADAPTIVE_NOT_SUPPORTED;
            }
        };
    }

    /**
     * Heights of the qualities in the model's selected video track, in the order the selector
     * lists them.
     */
    private static List<Integer> heights(TrackSelectorResult result) {
        List<Integer> heights = new ArrayList<>();
        for (VideoTrackQuality q : model(result).selectedVideoTrack.getQualities()) {
            heights.add(q.getHeight());
        }
        return heights;
    }

    @Test
    public void qualitiesAreListedHighestFirstWithinTheScreenAndTheHdSetting() throws Exception {
        TrackGroup group = new TrackGroup(video(360, 500000), video(1080, 4000000), video(720, 1500000));
        ExtendedTrackSelector selector = new ExtendedTrackSelector();

        // With no limits, all three come back highest first, although the group lists them 360,
        // 1080, 720.
        assertEquals(Arrays.asList(1080, 720, 360), heights(select(selector, group)));
        // On a 720p screen the smallest quality that fills it is the largest kept.
        selector.setVideoMaxResolution(1280, 720);
        assertEquals(Arrays.asList(720, 360), heights(select(selector, group)));
        // With HD off, 720 and 1080 are dropped and only 360 remains.
        selector.setVideoHdEnabled(false);
        assertEquals(Collections.singletonList(360), heights(select(selector, group)));
    }

    @Test
    public void aChosenQualityIsPlayedUntilTheChoiceIsCleared() throws Exception {
        TrackGroup group = new TrackGroup(video(360, 500000), video(720, 1500000));
        // The controller is handed to the video selection factory, so setVideoQuality on it
        // changes what later passes choose.
        PlayerController controller = new PlayerController(RuntimeEnvironment.getApplication());
        ExtendedTrackSelector selector = new ExtendedTrackSelector(new VideoTrackSelection.Factory(controller), null, null, false);

        // Adaptive: with no bandwidth measured yet, the start is the best quality within 800 kbps.
        ExoTrackSelection adaptive = select(selector, group).selections[VIDEO];
        assertEquals(360, adaptive.getSelectedFormat().height);
        assertNotEquals(C.SELECTION_REASON_MANUAL, adaptive.getSelectionReason());

        // Qualities are listed highest first, so index 0 is the 720 quality.
        VideoTrackQuality hd = model(select(selector, group)).selectedVideoTrack.getQualities().get(0);
        controller.setVideoQuality(hd);
        ExoTrackSelection chosen = select(selector, group).selections[VIDEO];
        assertEquals(720, chosen.getSelectedFormat().height);
        assertEquals(C.SELECTION_REASON_MANUAL, chosen.getSelectionReason());
        // The player applies a selection only when it differs from the one it has: a choice must.
        assertFalse(chosen.equals(adaptive));
        // Another pass with the same choice yields an equal selection, so the player would not
        // apply it again.
        assertTrue(select(selector, group).selections[VIDEO].equals(chosen));

        // Passing null clears the choice; the next pass is adaptive again and starts at 360 as
        // before.
        controller.setVideoQuality(null);
        ExoTrackSelection cleared = select(selector, group).selections[VIDEO];
        assertEquals(360, cleared.getSelectedFormat().height);
        assertNotEquals(C.SELECTION_REASON_MANUAL, cleared.getSelectionReason());
    }

    @Test
    public void audioIsTheChosenTrackElseThePreferredLanguageElseTheDefaultOne() throws Exception {
        // Only en carries the default flag while vi comes first, so the first assertion shows that
        // the flag, not the order, decides.
        TrackGroup[] groups = {new TrackGroup(video(360, 500000)), audio("vi", false), audio("en", true), audio("fr", false)};
        ExtendedTrackSelector selector = new ExtendedTrackSelector();

        TrackSelectorResult result = select(selector, groups);
        assertEquals("en", result.selections[AUDIO].getSelectedFormat().language);

        // A preferred language wins over the default flag.
        selector.setPreferredAudioLanguage("fr");
        result = select(selector, groups);
        assertEquals("fr", result.selections[AUDIO].getSelectedFormat().language);

        // PlayerController.setAudioTrack: the track the viewer picked wins over the language.
        AudioTrack english = model(result).playerModel.getAudioTracks().get(1);
        // get(1) is the English track, as the assertion below confirms; the override holds even
        // though fr is still the preferred language.
        selector.setAudioTrackOverride(english);
        result = select(selector, groups);
        assertEquals("en", result.selections[AUDIO].getSelectedFormat().language);
        // The model reports the overridden track as the selected one.
        assertEquals(english, model(result).selectedAudioTrack);
    }

    @Test
    public void subtitlesAreOffUntilALanguageOrATrackIsChosen() throws Exception {
        TrackGroup dash = new TrackGroup(new Format.Builder().setId("s").setSampleMimeType(MimeTypes.TEXT_VTT)
                .setLanguage("vi").build());
        // A side-loaded track's source keeps its url as the format id and its name as the label.
        TrackGroup side = new TrackGroup(new Format.Builder().setId(SIDE_URL).setSampleMimeType(MimeTypes.TEXT_VTT)
                .setLanguage("en").setLabel("English").build());

        // A PlaybackState with no subtitle language, as the app opens its streams.
        ExtendedTrackSelector selector = subtitleSelector();
        // A null index override leaves subtitles off: both tracks are listed but the TEXT slot is
        // null.
        selector.setSubtitleTrackIndexOverride(null);
        TrackSelectorResult result = select(selector, dash, side);
        assertEquals(2, model(result).playerModel.getSubtitleTracks().size());
        assertNull(result.selections[TEXT]);

        // Then the viewer picks one.
        SubtitleTrack vietnamese = model(result).playerModel.getSubtitleTracks().get(0);
        // Picking a listed track turns subtitles on at the next pass.
        selector.setSubtitleTrackOverride(vietnamese);
        assertEquals("vi", select(selector, dash, side).selections[TEXT].getSelectedFormat().language);

        // A PlaybackState asking for English subtitles gets the side-loaded track.
        selector = subtitleSelector();
        // A fresh selector, so the earlier Vietnamese override does not carry over; the preferred
        // language alone selects English.
        selector.setPreferredSubtitleLanguage("en");
        result = select(selector, dash, side);
        SubtitleTrack english = model(result).selectedSubtitleTrack;
        // Although the preselected entry was given only a url, the selected track comes back
        // marked side-loaded and named English.
        assertTrue(english.getSideloaded());
        assertEquals(SIDE_URL, english.getUrl());
        assertEquals("English", english.getName());
        assertEquals("en", result.selections[TEXT].getSelectedFormat().language);
    }

    /** A selector as PlayerController makes it for a stream with one side-loaded subtitle track. */
    private static ExtendedTrackSelector subtitleSelector() {
        // Only the url is set, the same value the side group uses as its format id.
        SubtitleTrack sideloaded = new SubtitleTrack();
        sideloaded.setUrl(SIDE_URL);
        ExtendedTrackSelector selector = new ExtendedTrackSelector();
        selector.setPreselectedSideloadedTracks(Collections.singletonList(sideloaded));
        return selector;
    }
}
