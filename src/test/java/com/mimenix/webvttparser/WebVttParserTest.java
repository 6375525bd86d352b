/*
 * Checks WebVttParser, FileUtil and SpriteSheetManager against files written into the app's cache
 * directory. write stores text as UTF-8 in a cache file, and its absolute path goes to
 * WebVttParser.parse. The parser returns one SubVtt per cue, carrying either a sprite-sheet
 * rectangle or subtitle text, along with start and end times. Other tests round-trip a cache file
 * through FileUtil. They also check that the shared SpriteSheetManager decodes a sheet file into a
 * Bitmap on put and drops it on release.
 */
package com.mimenix.webvttparser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * The seek preview: WebVTT thumbnail cues ("sheet#xywh=x,y,w,h"), WebVTT subtitle cues, and the
 * cache files the sprite sheets are kept in.
 */
@RunWith(RobolectricTestRunner.class)
public class WebVttParserTest {

    private final Context ctx = RuntimeEnvironment.getApplication();

    /**
     * Overwrites any earlier file of that name and returns the file so tests can pass its absolute
     * path.
     */
    private File write(String name, String text) throws IOException {
        File file = new File(ctx.getCacheDir(), name);
        FileOutputStream out = new FileOutputStream(file);
        out.write(text.getBytes("UTF-8"));
        out.close();
        return file;
    }

    @Test
    public void thumbnailCuesGiveSheetRectangleAndTimes() throws IOException {
        // There are three cues: a plain one, one with an identifier line after a NOTE block, and
        // one with short times and a "pixel:" unit in the fragment.
        File vtt = write("thumbs.vtt", "WEBVTT\n\n"
                + "00:00:00.000 --> 00:00:10.000\n"
                + "http://127.0.0.1:8088/media/sheet1.jpg#xywh=0,0,160,90\n\n"
                + "NOTE the second cue has an identifier\n\n"
                + "cue-2\n"
                + "00:00:10.000 --> 00:00:20.000\n"
                + "http://127.0.0.1:8088/media/sheet1.jpg#xywh=160,0,160,90\n\n"
                + "01:05.000 --> 01:15.500\n"
                + "http://127.0.0.1:8088/media/sheet2.jpg#xywh=pixel:320,90,160,90\n");

        List<SubVtt> cues = WebVttParser.parse(ctx, vtt.getAbsolutePath());

        // The NOTE block and the identifier line produce no cues of their own.
        assertEquals(3, cues.size());
        SubVtt first = cues.get(0);
        // The URL is the text before #xywh, and the four numbers become x, y, w and h.
        assertEquals("http://127.0.0.1:8088/media/sheet1.jpg", first.getSpriteSheetUrl());
        assertEquals(0, first.getX());
        assertEquals(0, first.getY());
        assertEquals(160, first.getW());
        assertEquals(90, first.getH());
        assertEquals(0, first.getStartTimeStamp());
        assertEquals(10, first.getEndTimeStamp());
        assertEquals("00:00:00.000", first.getStartTime());

        assertEquals(160, cues.get(1).getX());
        assertEquals("00:00:10.000", cues.get(1).getStartTime());

        SubVtt third = cues.get(2);
        assertEquals("http://127.0.0.1:8088/media/sheet2.jpg", third.getSpriteSheetUrl());
        assertEquals(320, third.getX());
        assertEquals(90, third.getY());
        // Short timestamps (mm:ss.ttt) and seconds rounded down.
        assertEquals("00:01:05.000", third.getStartTime());
        // 01:05.000 gives 1*60 + 5 = 65, and 01:15.500 gives 75.5, which is kept as 75.
        assertEquals(65, third.getStartTimeStamp());
        assertEquals(75, third.getEndTimeStamp());
    }

    @Test
    public void subtitleCuesKeepTheirTextAndSkipSettingsAndBadBlocks() throws IOException {
        // The file starts with a byte order mark and uses CRLF line ends. Its header has text
        // after WEBVTT and a Kind line, and a STYLE block comes before the cues.
        File vtt = write("subs.vtt", "\uFEFFWEBVTT - subtitles\r\nKind: captions\r\n\r\n"
                + "STYLE\r\n::cue { color: white }\r\n\r\n"
                + "1\r\n00:00:01.000 --> 00:00:04.000 align:start line:90%\r\nXin chào\r\nHello\r\n\r\n"
                + "2\r\n00:00:xx.000 --> 00:00:05.000\r\nbroken\r\n\r\n"
                + "00:00:05.000 --> 00:00:06.000\r\nBye\r\n");

        List<SubVtt> cues = WebVttParser.parse(ctx, vtt.getAbsolutePath());

        // The STYLE block and the cue with "xx" in its start time are dropped, leaving the first
        // and last cues.
        assertEquals(2, cues.size());
        // A cue's text lines are joined with \n, and the align and line settings after the end
        // time do not reach the text.
        assertEquals("Xin chào\nHello", cues.get(0).getText());
        // Text cues carry no sheet URL.
        assertNull(cues.get(0).getSpriteSheetUrl());
        assertEquals(1, cues.get(0).getStartTimeStamp());
        assertEquals(4, cues.get(0).getEndTimeStamp());
        assertEquals("Bye", cues.get(1).getText());
    }

    @Test
    public void aFileThatIsNotWebVttIsRefused() throws IOException {
        // SRT text has no WEBVTT header and uses commas in its times.
        File srt = write("sub.srt", "1\n00:00:01,000 --> 00:00:02,000\nA\n");
        try {
            WebVttParser.parse(ctx, srt.getAbsolutePath());
            fail("parsed an SRT file");
        } catch (IOException expected) {
        }
        try {
            // A missing file also ends in an IOException rather than an empty list.
            WebVttParser.parse(ctx, new File(ctx.getCacheDir(), "missing.vtt").getAbsolutePath());
            fail("parsed a missing file");
        } catch (IOException expected) {
        }
    }

    @Test
    public void fileUtilUsesTheCacheDirectoryOfTheFragments() {
        // ThumbPreviewListFragment stores sheets as new File(getCacheDir(), name).
        String name = "aHR0cDovLzEyNy4wLjAuMTo4MDg4L3NoZWV0LmpwZw==\n";
        // getExternalFile puts the name as given, trailing newline included, directly under the
        // cache directory.
        assertEquals(new File(ctx.getCacheDir(), name).getAbsolutePath(),
                FileUtil.getExternalFile(ctx, name).getAbsolutePath());

        // checkFileExist and deleteFile take the bare name, while the write and read calls take
        // the absolute path from getExternalFile.
        assertFalse(FileUtil.checkFileExist(ctx, "CACHE_NAME_HOME"));
        File file = FileUtil.getExternalFile(ctx, "CACHE_NAME_HOME");
        // The non-ASCII text must come back unchanged.
        assertTrue(FileUtil.writeStringAsFile(ctx, "{\"trang\":\"chủ\"}", file.getAbsolutePath()));
        assertTrue(FileUtil.checkFileExist(ctx, "CACHE_NAME_HOME"));
        assertEquals("{\"trang\":\"chủ\"}", FileUtil.readFileAsString(ctx, file.getAbsolutePath()));
        assertTrue(FileUtil.deleteFile(ctx, "CACHE_NAME_HOME"));
        assertFalse(FileUtil.checkFileExist(ctx, "CACHE_NAME_HOME"));
        // Once the file is deleted, reading the same path gives null instead of throwing.
        assertNull(FileUtil.readFileAsString(ctx, file.getAbsolutePath()));
    }

    @Test
    public void spriteSheetsAreDecodedOnceAndReleased() throws IOException {
        // A blank 320x180 PNG written to the cache serves as the sprite sheet.
        File sheet = new File(ctx.getCacheDir(), "sheet.png");
        Bitmap source = Bitmap.createBitmap(320, 180, Bitmap.Config.ARGB_8888);
        FileOutputStream out = new FileOutputStream(sheet);
        source.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();

        SpriteSheetManager manager = SpriteSheetManager.getDefault(ctx);
        // getDefault returns the same instance on each call, so every caller shares the decoded
        // sheets.
        assertSame(manager, SpriteSheetManager.getDefault(ctx));
        // get returns null until put has decoded the path.
        assertNull(manager.get(sheet.getAbsolutePath()));
        manager.put(sheet.getAbsolutePath());
        Bitmap decoded = manager.get(sheet.getAbsolutePath());
        assertNotNull(decoded);
        // A second put of a path that is already held keeps the first Bitmap.
        manager.put(sheet.getAbsolutePath());
        assertSame(decoded, manager.get(sheet.getAbsolutePath()));

        // A null path is accepted by put and get, and get then returns null.
        manager.put(null);
        assertNull(manager.get(null));

        // release empties the cache, so the sheet's path no longer yields a Bitmap.
        manager.release();
        assertNull(manager.get(sheet.getAbsolutePath()));
    }
}
