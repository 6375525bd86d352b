package com.branovex.android.player;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.net.Uri;
import android.util.Base64;

import com.branovex.android.PlayerSDK;
import com.branovex.android.SdkConsts;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.drm.DrmInitData;
import com.google.android.exoplayer2.extractor.mp4.PsshAtomUtil;
import com.google.android.exoplayer2.source.dash.manifest.AdaptationSet;
import com.google.android.exoplayer2.source.dash.manifest.DashManifest;
import com.google.android.exoplayer2.source.dash.manifest.Representation;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** The SDK's DASH manifest parser: what it adds to ExoPlayer's. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MPDParserTest {

    private static final Uri URI = Uri.parse("http://127.0.0.1/channel/live.mpd");

    /** Only the rules are tested here, without the app: what PlayerSDK.init sets for them. */
    @Before
    public void setUp() {
        PlayerSDK.TRACK_TYPE_PROVIDER = new DefaultTrackTypeProvider();
    }

    private static DashManifest parse(String attributes, String period, boolean mergeVideoSets) throws Exception {
        String mpd = "<?xml version=\"1.0\"?><MPD xmlns=\"urn:mpeg:dash:schema:mpd:2011\" " + attributes
                + " minBufferTime=\"PT2S\" profiles=\"urn:mpeg:dash:profile:isoff-live:2011\"><Period id=\"p0\" start=\"PT0S\">"
                + period + "</Period></MPD>";
        return new MPDParser(false, mergeVideoSets).parse(URI, new ByteArrayInputStream(mpd.getBytes(StandardCharsets.UTF_8)));
    }

    private static String videoSet(int... heights) {
        StringBuilder set = new StringBuilder("<AdaptationSet mimeType=\"video/mp4\" codecs=\"avc1.4d401f\">"
                + "<SegmentTemplate media=\"$RepresentationID$_$Number$.m4s\" duration=\"2\"/>");
        for (int h : heights) {
            set.append("<Representation id=\"v").append(h).append("\" bandwidth=\"").append(h * 2000)
                    .append("\" width=\"").append(h * 16 / 9).append("\" height=\"").append(h).append("\"/>");
        }
        return set.append("</AdaptationSet>").toString();
    }

    /** Per set: its type and its representations' heights (0 for audio). */
    private static List<String> sets(DashManifest manifest) {
        List<String> sets = new ArrayList<>();
        for (AdaptationSet set : manifest.getPeriod(0).adaptationSets) {
            StringBuilder s = new StringBuilder(set.type == C.TRACK_TYPE_VIDEO ? "video" : "audio");
            for (Representation r : set.representations) {
                s.append(' ').append(Math.max(r.format.height, 0));
            }
            sets.add(s.toString());
        }
        return sets;
    }

    @Test
    public void videoSetsOfSdAndHdBecomeOneTrackWithAllQualities() throws Exception {
        String audio = "<AdaptationSet mimeType=\"audio/mp4\" codecs=\"mp4a.40.2\" lang=\"vi\">"
                + "<SegmentTemplate media=\"a_$Number$.m4s\" duration=\"2\"/><Representation id=\"a\" bandwidth=\"128000\"/>"
                + "</AdaptationSet>";
        String static10s = "type=\"static\" mediaPresentationDuration=\"PT10S\"";

        assertEquals("[audio 0, video 360 720 1080]",
                sets(parse(static10s, videoSet(360) + videoSet(720, 1080) + audio, true)).toString());
        // Sets of the same class are alternatives, not qualities of one track: they stay apart.
        assertEquals("[audio 0, video 360, video 480]",
                sets(parse(static10s, videoSet(360) + videoSet(480) + audio, true)).toString());
        assertEquals("[audio 0, video 360 720, video 1080]",
                sets(parse(static10s, videoSet(360, 720) + videoSet(1080) + audio, true)).toString());
        assertEquals("[video 360, video 720 1080, audio 0]",
                sets(parse(static10s, videoSet(360) + videoSet(720, 1080) + audio, false)).toString());
    }

    @Test
    public void liveManifestWithoutLocationIsReloadedFromItsOwnUrl() throws Exception {
        DashManifest live = parse("type=\"dynamic\" availabilityStartTime=\"1970-01-01T00:00:00Z\" minimumUpdatePeriod=\"PT4S\"",
                videoSet(720), true);
        assertEquals(URI, live.location);
        assertEquals(30000, live.suggestedPresentationDelayMs);

        live = parse("type=\"dynamic\" availabilityStartTime=\"1970-01-01T00:00:00Z\" minimumUpdatePeriod=\"PT4S\""
                + " suggestedPresentationDelay=\"PT10S\"", videoSet(720), true);
        assertEquals(10000, live.suggestedPresentationDelayMs);
    }

    @Test
    public void hexChannelMaskAndBareWidevineHeaderAreRead() throws Exception {
        // A Widevine header (one 16-byte key id) given bare, not as a PSSH box.
        byte[] header = new byte[18];
        header[0] = 0x12;
        header[1] = 16;
        for (int i = 2; i < header.length; i++) {
            header[i] = (byte) i;
        }
        String period = "<AdaptationSet mimeType=\"audio/mp4\" codecs=\"ec-3\" lang=\"en\">"
                + "<ContentProtection schemeIdUri=\"urn:uuid:edef8ba9-79d6-4ace-a3c8-27dcd51d21ed\">"
                + "<cenc:pssh>" + Base64.encodeToString(header, Base64.NO_WRAP) + "</cenc:pssh></ContentProtection>"
                + "<AudioChannelConfiguration schemeIdUri=\"urn:mpeg:dash:23003:3:audio_channel_configuration:2011\" value=\"F801\"/>"
                + "<SegmentTemplate media=\"a_$Number$.m4s\" duration=\"2\"/><Representation id=\"a\" bandwidth=\"384000\"/>"
                + "</AdaptationSet>";

        Representation audio = parse("type=\"static\" mediaPresentationDuration=\"PT10S\"", period, true)
                .getPeriod(0).adaptationSets.get(0).representations.get(0);
        // F801: left, right, centre, LFE, left and right surround.
        assertEquals(6, audio.format.channelCount);
        DrmInitData.SchemeData widevine = audio.format.drmInitData.get(0);
        assertEquals(SdkConsts.WIDEVINE_UUID, widevine.uuid);
        assertArrayEquals(header, PsshAtomUtil.parseSchemeSpecificData(widevine.data, SdkConsts.WIDEVINE_UUID));
    }
}
