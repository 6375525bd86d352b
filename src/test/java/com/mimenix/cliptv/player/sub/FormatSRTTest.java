/*
 * Feeds SRT text as UTF-8 bytes to FormatSRT.parseFile and reads the captions of the resulting
 * TimedTextObject in its map's order, which comes out sorted by start time. The tests check times
 * in milliseconds, joining of multi-line text, Windows line ends, a byte order mark, missing
 * numbers, and skipping of bad blocks.
 */
package com.mimenix.cliptv.player.sub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** SRT subtitles as the players read them: captions in time order, times in milliseconds. */
public class FormatSRTTest {

    /**
     * Besides parsing, this checks that the file name passes through unchanged. It copies the
     * captions in map order.
     */
    private static List<Caption> parse(String srt) throws IOException {
        TimedTextObject tto = new FormatSRT().parseFile("sub.srt",
                new ByteArrayInputStream(srt.getBytes(StandardCharsets.UTF_8)));
        assertEquals("sub.srt", tto.fileName);
        return new ArrayList<>(tto.captions.values());
    }

    @Test
    public void numberedBlocksGiveTimesAndText() throws IOException {
        List<Caption> captions = parse("1\n00:00:01,000 --> 00:00:04,500\nXin chào\n\n"
                + "2\n00:01:02,250 --> 01:00:00,000\nFirst line\nSecond line\n");
        assertEquals(2, captions.size());
        // A time is h*3600000 + m*60000 + s*1000 + ms. So 00:01:02,250 gives 62000 + 250 = 62250,
        // and 01:00:00,000 gives 3600000.
        assertEquals(1000, captions.get(0).start.mseconds);
        assertEquals(4500, captions.get(0).end.mseconds);
        assertEquals("Xin chào", captions.get(0).content);
        assertEquals(62250, captions.get(1).start.mseconds);
        assertEquals(3600000, captions.get(1).end.mseconds);
        // The players show the content as HTML.
        assertEquals("First line<br />Second line", captions.get(1).content);
    }

    @Test
    public void windowsLineEndsByteOrderMarkAndMissingNumbers() throws IOException {
        // The mark comes before the first number. The second block has no number, uses a dot
        // before the milliseconds and has extra text after the end time. The trailing blank lines
        // add no caption.
        List<Caption> captions = parse("\uFEFF1\r\n00:00:01,000 --> 00:00:02,000\r\nA\r\n\r\n"
                + "00:00:03.000 --> 00:00:04.000 X1:40 X2:600\r\nB\r\n\r\n\r\n");
        assertEquals(2, captions.size());
        assertEquals("A", captions.get(0).content);
        assertEquals(3000, captions.get(1).start.mseconds);
        assertEquals(4000, captions.get(1).end.mseconds);
        assertEquals("B", captions.get(1).content);
    }

    @Test
    public void captionsComeInTimeOrderAndKeepSameStartTimes() throws IOException {
        // Both captions starting at 1000 ms are kept, so an equal start time replaces nothing. The
        // one read first comes first.
        List<Caption> captions = parse("1\n00:00:09,000 --> 00:00:10,000\nlate\n\n"
                + "2\n00:00:01,000 --> 00:00:02,000\nearly\n\n"
                + "3\n00:00:01,000 --> 00:00:03,000\nearly too\n");
        assertEquals(3, captions.size());
        assertEquals("early", captions.get(0).content);
        assertEquals("early too", captions.get(1).content);
        assertEquals("late", captions.get(2).content);
    }

    @Test
    public void blocksWithABadTimeLineAreSkipped() throws IOException {
        // The "xx" seconds make the first time line unreadable. Its whole block is dropped while
        // the next block is still read.
        List<Caption> captions = parse("1\n00:00:xx,000 --> 00:00:02,000\nbroken\n\n"
                + "2\n00:00:05,000 --> 00:00:06,000\nkept\n");
        assertEquals(1, captions.size());
        assertEquals("kept", captions.get(0).content);
        // Empty input yields no captions rather than an error.
        assertTrue(parse("").isEmpty());
    }
}
