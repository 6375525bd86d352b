/*
 * Runs the player SDK end to end under Robolectric on a TV configuration. Each test serves a
 * ten-second DASH manifest, WebVTT subtitles and hand-built MP4 initialisation segments from a
 * loopback HttpServer, and registers AVC and AAC decoders in the shadow codec list. It then opens
 * a PlayerController whose listener records states and errors into shared lists. The until helper
 * alternately drains the main looper and sleeps, so work the SDK posts back to the main thread
 * completes while the test polls those lists and the controller's track lists. The byte helpers
 * build upward: cat joins arrays, box prefixes a size and a type, and init, videoEntry and
 * audioEntry stack boxes into track headers ExoPlayer reads formats from.
 */
package com.branovex.android.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaCodecInfo.CodecCapabilities;
import android.media.MediaCodecInfo.CodecProfileLevel;
import android.media.MediaFormat;
import android.os.Looper;

import com.branovex.ManifestLicenseLoader;
import com.branovex.android.PlayerSDK;
import com.branovex.android.player.exceptions.BranovexPlayerException;
import com.branovex.android.player.models.AudioTrack;
import com.branovex.android.player.models.SubtitleTrack;
import com.branovex.android.player.models.VideoTrackQuality;
import com.branovex.sdk.ima.ImaPlugin;
import com.branovex.sdk.oma.OmaPlugin;
import com.branovex.sdk.okhttp.OkHttpPlugin;
import com.branovex.sdk.subtitles.SubtitlesPlugin;
import com.mimenix.cliptv.tv.Tv;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowMediaCodecList;

import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/**
 * The player SDK as the app joins it: ClipTvApplication has registered its plugins and called
 * PlayerSDK.init when the test starts (the SDK finishes starting while the main looper runs); a
 * PlayerController opens a small DASH stream that the test serves on loopback.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Tv.TV_QUALIFIERS)
public class PlayerControllerTest {

    /** Two qualities in one video set, two audio languages, Vietnamese subtitles. */
    private static final String MPD = "<?xml version=\"1.0\"?>"
            + "<MPD xmlns=\"urn:mpeg:dash:schema:mpd:2011\" type=\"static\" mediaPresentationDuration=\"PT10S\""
            + " minBufferTime=\"PT2S\" profiles=\"urn:mpeg:dash:profile:isoff-live:2011\"><Period id=\"p0\">"
            + "<AdaptationSet mimeType=\"video/mp4\" codecs=\"avc1.4d401f\">"
            + "<SegmentTemplate media=\"v$RepresentationID$_$Number$.m4s\" initialization=\"v$RepresentationID$.mp4\" duration=\"2\"/>"
            + "<Representation id=\"360\" bandwidth=\"500000\" width=\"640\" height=\"360\"/>"
            + "<Representation id=\"720\" bandwidth=\"1500000\" width=\"1280\" height=\"720\"/></AdaptationSet>"
            + audioSet("vi") + audioSet("en")
            + "<AdaptationSet mimeType=\"text/vtt\" lang=\"vi\"><Representation id=\"s\" bandwidth=\"100\">"
            + "<BaseURL>sub_vi.vtt</BaseURL></Representation></AdaptationSet></Period></MPD>";

    private HttpServer server;
    /**
     * Scheme, host and the picked port with no trailing slash, so paths are appended as
     * "/film.mpd".
     */
    private String base;
    /**
     * State names in the order the listener receives them; a copy-on-write list because the SDK's
     * threads may add to it while the test thread reads it in until.
     */
    private final List<String> states = new CopyOnWriteArrayList<>();
    /**
     * Every error the listener receives; the tests check them by severity or search them for the
     * licence type.
     */
    private final List<BranovexPlayerException> errors = new CopyOnWriteArrayList<>();
    /**
     * Set through open so tearDown can release it; stays null if a test fails before opening.
     */
    private PlayerController controller;

    /**
     * Builds one audio AdaptationSet whose file names and representation id start with "a" plus
     * the language, so for "vi" the initialisation is avi.mp4 and the media avi_1.m4s and so on.
     * The server's "/a" prefix rule then answers avi.mp4 with the AAC initialisation segment. With
     * duration 2 and no timescale, each segment is two seconds, five over the ten-second period.
     */
    private static String audioSet(String lang) {
        return "<AdaptationSet mimeType=\"audio/mp4\" codecs=\"mp4a.40.2\" audioSamplingRate=\"48000\" lang=\"" + lang + "\">"
                + "<SegmentTemplate media=\"a" + lang + "_$Number$.m4s\" initialization=\"a" + lang + ".mp4\" duration=\"2\"/>"
                + "<Representation id=\"a" + lang + "\" bandwidth=\"128000\"/></AdaptationSet>";
    }

    /**
     * Must run before any PlayerController is built, so that base carries the server's port and
     * the decoders are listed when the player queries the codec list.
     */
    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system choose a free port, and a backlog of 0 takes the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // One handler serves every path and picks the body by suffix and prefix: /v720.mp4 gets
        // the video initialisation segment, while /v720_3.m4s and any unknown path get an empty
        // body.
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            // Each track's initialisation segment gives its format (ExoPlayer asks for it until
            // one does); the media segments are empty, so the stream has its tracks but no samples.
            byte[] body = path.endsWith(".mpd") ? MPD.getBytes(StandardCharsets.UTF_8)
                    : path.endsWith(".vtt") ? "WEBVTT\n\n00:00.000 --> 00:02.000\nXin chào\n".getBytes(StandardCharsets.UTF_8)
                    : path.startsWith("/v") && path.endsWith(".mp4") ? init(videoEntry())
                    : path.startsWith("/a") && path.endsWith(".mp4") ? init(audioEntry())
                    : new byte[0];
            // A length of -1 tells HttpServer there is no body, whereas 0 would switch to chunked
            // encoding; the empty write that follows then sends nothing.
            exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        // Read after start so it carries the real port that replaced port 0.
        base = "http://127.0.0.1:" + server.getAddress().getPort();

        // This host has no decoders: register the ones a TV box has for the stream's codecs.
        CodecProfileLevel main = new CodecProfileLevel();
        // The AVC decoder advertises this profile and level alongside its MIME type and a flexible
        // YUV 4:2:0 colour format.
        main.profile = CodecProfileLevel.AVCProfileMain;
        main.level = CodecProfileLevel.AVCLevel52;
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("tv.avc.decoder")
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                        .setMediaFormat(format(MediaFormat.MIMETYPE_VIDEO_AVC))
                        .setProfileLevels(new CodecProfileLevel[]{main})
                        .setColorFormats(new int[]{CodecCapabilities.COLOR_FormatYUV420Flexible}).build()).build());
        // The AAC decoder is given only its MIME type, with no profile levels or colour formats.
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("tv.aac.decoder")
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                        .setMediaFormat(format(MediaFormat.MIMETYPE_AUDIO_AAC)).build()).build());
    }

    @After
    public void tearDown() {
        // The controller is released and the looper drained first, so callbacks the release posts
        // to the main thread run within this test rather than the next; the server stops only
        // afterwards.
        if (controller != null) {
            controller.release();
            idle();
        }
        // A delay of 0 stops the server at once without waiting for open exchanges.
        server.stop(0);
    }

    @Test
    public void opensDashStreamWithTheAppsPluginsAndListsItsTracks() {
        // ClipTvApplication.initCastLab has registered these and called PlayerSDK.init.
        assertNotNull(PlayerSDK.getPlugin(OkHttpPlugin.class));
        assertNotNull(PlayerSDK.getPlugin(OmaPlugin.class));
        assertNotNull(PlayerSDK.getPlugin(SubtitlesPlugin.class));
        assertNotNull(PlayerSDK.getPlugin(ImaPlugin.class));
        // A test's own licence loader stands behind the licence check.
        PlayerSDK.licenseLoader = () -> "test-key".getBytes(StandardCharsets.UTF_8);

        // The side-loaded English file is not in the MPD, but its path ends in .vtt, so the
        // handler answers it like the manifest's subtitles.
        controller = open(base + "/film.mpd", base + "/side_en.vtt");
        // Buffering is the state waited for because the empty media segments give the player
        // tracks but no samples to play past.
        until("buffering with its tracks listed",
                () -> states.contains("Buffering") && controller.getVideoQualities().size() == 2);
        // One more drain delivers anything posted after the condition first held, before the lists
        // are read.
        idle();

        List<Integer> heights = new ArrayList<>();
        for (VideoTrackQuality q : controller.getVideoQualities()) {
            heights.add(q.getHeight());
        }
        // Highest first, the reverse of the manifest's order of 360 then 720.
        assertEquals("[720, 360]", heights.toString());
        List<String> languages = new ArrayList<>();
        for (AudioTrack a : controller.getAudioTracks()) {
            languages.add(a.getLanguage());
        }
        // Audio languages keep the order of the two audioSet calls in the manifest.
        assertEquals("[vi, en]", languages.toString());
        // The manifest's own subtitles and the side-loaded ones, each with the url it is read from.
        List<String> subtitles = new ArrayList<>();
        for (SubtitleTrack s : controller.getSubtitleTracks()) {
            // Side-loaded tracks put their name between language and url, so the English entry
            // reads "en English <base>/side_en.vtt" while the manifest track reads "vi
            // <base>/sub_vi.vtt".
            subtitles.add(s.getLanguage() + (s.getSideloaded() ? " " + s.getName() + " " : " ") + s.getUrl());
        }
        assertEquals("[vi " + base + "/sub_vi.vtt, en English " + base + "/side_en.vtt]", subtitles.toString());
        // Warnings are tolerated, but any error at SEVERITY_ERROR or above fails the test with its
        // message.
        for (BranovexPlayerException e : errors) {
            assertTrue(e.getMessage(), e.getSeverity() < BranovexPlayerException.SEVERITY_ERROR);
        }
    }

    @Test
    public void withoutLicenceKeyTheLicenceErrorReachesTheListener() {
        // This test sets no loader, so the check confirms the SDK still holds its
        // ManifestLicenseLoader rather than a test key.
        assertTrue(PlayerSDK.licenseLoader instanceof ManifestLicenseLoader);

        // No side-loaded subtitles, so open skips addSubtitleTrack.
        controller = open(base + "/film.mpd", null);
        // The licence error arrives through onError and is found by its type among any other
        // errors.
        until("the licence error", () -> licenceError() != null);
        assertEquals(BranovexPlayerException.SEVERITY_ERROR, licenceError().getSeverity());
        // The SDK stops the playback it had started.
        until("the player released", () -> controller.getPlayerState() == PlayerController.State.Idle);
        // The last recorded state must be Idle, so no state change follows the stop.
        assertEquals("Idle", states.get(states.size() - 1));
    }

    /**
     * Returns the first recorded error of the invalid-licence type, or null while none has
     * arrived, which is what until polls for.
     */
    private BranovexPlayerException licenceError() {
        for (BranovexPlayerException e : errors) {
            if (e.getType() == BranovexPlayerException.TYPE_INVALID_PLAYER_LICENSE) {
                return e;
            }
        }
        return null;
    }

    /**
     * Builds a controller on the Robolectric application, attaches a listener that feeds the
     * shared lists, adds the optional side-loaded track before open is called, then opens the url.
     */
    private PlayerController open(String url, String sideloadedSubtitles) {
        PlayerController pc = new PlayerController(RuntimeEnvironment.getApplication());
        pc.addPlayerListener(new AbstractPlayerListener() {
            @Override
            public void onStateChanged(PlayerController.State state) {
                states.add(state.toString());
            }

            @Override
            public void onError(BranovexPlayerException error) {
                errors.add(error);
            }
        });
        if (sideloadedSubtitles != null) {
            pc.addSubtitleTrack(sideloadedSubtitles, "text/vtt", "en", "English");
        }
        pc.open(new PlaybackState(url, 0, true));
        return pc;
    }

    /** An initialisation segment of a fragmented MP4 with one track of the given sample entry. */
    private static byte[] init(byte[] sampleEntry) {
        // A sample entry begins with a four-byte size, so bytes 4 to 7 hold its type; "avc1" marks
        // video, and anything else is treated as sound.
        boolean video = new String(sampleEntry, 4, 4, StandardCharsets.US_ASCII).equals("avc1");
        // Nine 32-bit values laid out the way both tkhd and mvhd take them, shared by the two
        // boxes below.
        byte[] matrix = cat(u32(0x10000), u32(0), u32(0), u32(0), u32(0x10000), u32(0), u32(0), u32(0), u32(0x40000000));
        // The sample tables hold one sample description and zero entries, because in a fragmented
        // file the samples come in later media segments rather than here.
        byte[] stbl = box("stbl", box("stsd", u32(0), u32(1), sampleEntry), box("stts", u32(0), u32(0)),
                box("stsc", u32(0), u32(0)), box("stsz", u32(0), u32(0), u32(0)), box("stco", u32(0), u32(0)));
        // tkhd stores width and height shifted into the upper 16 bits as 16.16 fixed point
        // (640<<16 and 360<<16 for video, 0 for sound); the handler type below is "vide" or "soun"
        // to match.
        byte[] trak = box("trak",
                box("tkhd", u32(7), u32(0), u32(0), u32(1), u32(0), u32(0), new byte[8], u32(0), u32(0x1000000),
                        matrix, u32(video ? 640 << 16 : 0), u32(video ? 360 << 16 : 0)),
                box("mdia", box("mdhd", u32(0), u32(0), u32(0), u32(90000), u32(0), u32(0x55c40000)),
                        box("hdlr", u32(0), u32(0), ascii(video ? "vide" : "soun"), new byte[13]),
                        box("minf", stbl)));
        // ftyp comes first, then moov holding mvhd, the one trak and mvex, whose trex box marks
        // the file as fragmented and gives the defaults for its fragments.
        return cat(box("ftyp", ascii("iso6"), u32(0), ascii("iso6"), ascii("dash")),
                box("moov", box("mvhd", u32(0), u32(0), u32(0), u32(1000), u32(0), u32(0x10000), u32(0x1000000),
                        new byte[8], matrix, new byte[24], u32(2)), trak,
                        box("mvex", box("trex", u32(0), u32(1), u32(1), u32(0), u32(0), u32(0)))));
    }

    /** H.264 baseline 640x368: the sequence parameter set written bit by bit, and a picture parameter set. */
    private static byte[] videoEntry() {
        // The SPS is built as a string of '0' and '1' characters, so the variable-length
        // Exp-Golomb fields can be appended without bit arithmetic.
        StringBuilder rbsp = new StringBuilder();
        // Each fixed header byte becomes exactly eight characters: 66 gives "1000010", padded to
        // "01000010".
        for (int b : new int[]{0x67, 66, 0xC0, 30}) {
            rbsp.append(String.format("%8s", Integer.toBinaryString(b)).replace(' ', '0'));
        }
        // seq id, log2 max frame num, POC type 2, one reference frame, no gaps, 40x23 macroblocks,
        // frame macroblocks only, direct 8x8, no cropping, no VUI, stop bit.
        rbsp.append(expGolomb(0)).append(expGolomb(0)).append(expGolomb(2)).append(expGolomb(1)).append('0')
                .append(expGolomb(39)).append(expGolomb(22)).append("11001");
        // Pads to a byte boundary: the header's 32 bits plus 34 from the fields above make 66,
        // padded to 72, so the SPS is 9 bytes.
        while (rbsp.length() % 8 != 0) {
            rbsp.append('0');
        }
        byte[] sps = new byte[rbsp.length() / 8];
        // Each eight-character slice is parsed as base 2 and narrowed to a byte, so "11001000"
        // becomes 200 and then -56.
        for (int i = 0; i < sps.length; i++) {
            sps[i] = (byte) Integer.parseInt(rbsp.substring(i * 8, i * 8 + 8), 2);
        }
        byte[] pps = {0x68, (byte) 0xCE, 0x38, (byte) 0x80};
        // The record repeats the three bytes that follow the SPS's first byte, then carries the
        // SPS and the PPS, each after its 16-bit length.
        byte[] avcC = box("avcC", new byte[]{1, 66, (byte) 0xC0, 30, (byte) 0xFF, (byte) 0xE1}, u16(sps.length), sps,
                new byte[]{1}, u16(pps.length), pps);
        // The sample entry declares 640x368, matching the 40x23 macroblocks coded in the SPS
        // (40*16 by 23*16).
        return box("avc1", new byte[6], u16(1), new byte[16], u16(640), u16(368), u32(0x480000), u32(0x480000),
                u32(0), u16(1), new byte[32], u16(0x18), u16(0xFFFF), avcC);
    }

    /** AAC-LC, 48 kHz stereo, with its two-byte decoder configuration in an esds box. */
    private static byte[] audioEntry() {
        byte[] decoderSpecificInfo = {5, 2, 0x11, (byte) 0x90};
        // Lengths are computed from the contents: decoderConfig is 7 + 4 + 4 + 4 = 19 bytes, so
        // its length byte is 13 + 4 = 17, counting the bytes after its tag and length.
        byte[] decoderConfig = cat(new byte[]{4, (byte) (13 + decoderSpecificInfo.length), 0x40, 0x15, 0, 0, 0},
                u32(128000), u32(128000), decoderSpecificInfo);
        // esDescriptor is 5 + 19 + 3 = 27 bytes, and its length byte 3 + 19 + 3 = 25 likewise
        // counts everything after the tag and length bytes.
        byte[] esDescriptor = cat(new byte[]{3, (byte) (3 + decoderConfig.length + 3), 0, 1, 0}, decoderConfig,
                new byte[]{6, 1, 2});
        // The entry gives 2 channels, 16-bit samples and 48000 as a 16.16 fixed-point rate,
        // matching the manifest's audioSamplingRate.
        return box("mp4a", new byte[6], u16(1), new byte[8], u16(2), u16(16), u32(0), u32(48000 << 16),
                box("esds", u32(0), esDescriptor));
    }

    /**
     * Unsigned Exp-Golomb code: value + 1 in binary, after one fewer leading zeros than its
     * length. So 2 gives "11" and then "011", and 0 gives "1".
     */
    private static String expGolomb(int value) {
        String code = Integer.toBinaryString(value + 1);
        return "0".repeat(code.length() - 1) + code;
    }

    /**
     * The size counts the 8-byte header too, so a 16-byte body makes a 24-byte box.
     */
    private static byte[] box(String type, byte[]... parts) {
        byte[] body = cat(parts);
        return cat(u32(body.length + 8), ascii(type), body);
    }

    /**
     * Joins the arrays in argument order; an empty part adds nothing.
     */
    private static byte[] cat(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] p : parts) {
            out.write(p, 0, p.length);
        }
        return out.toByteArray();
    }

    /**
     * Big-endian, as ByteBuffer writes by default and as MP4 box fields are stored.
     */
    private static byte[] u32(int v) {
        return ByteBuffer.allocate(4).putInt(v).array();
    }

    /**
     * Narrowed to 16 bits, so 0xFFFF is written as two 0xFF bytes and larger values lose their
     * upper bits.
     */
    private static byte[] u16(int v) {
        return ByteBuffer.allocate(2).putShort((short) v).array();
    }

    private static byte[] ascii(String s) {
        return s.getBytes(StandardCharsets.US_ASCII);
    }

    /**
     * A format holding only the MIME type, used as a decoder's media format in the capabilities.
     */
    private static MediaFormat format(String mime) {
        MediaFormat f = new MediaFormat();
        f.setString(MediaFormat.KEY_MIME, mime);
        return f;
    }

    /**
     * Runs the tasks due on the main looper, which under Robolectric run only when the test asks.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper while the SDK's threads work, until the condition holds. */
    private void until(String what, BooleanSupplier condition) {
        // A 15-second limit; on time-out the message includes the states and errors seen so far,
        // to show where the player stopped.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("Timed out waiting for " + what + " " + states + " " + errors);
            }
            idle();
            try {
                // The short sleep gives background threads time to post more work before the next
                // drain.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt ends the wait as a test failure rather than being swallowed.
                throw new AssertionError(e);
            }
        }
    }
}
