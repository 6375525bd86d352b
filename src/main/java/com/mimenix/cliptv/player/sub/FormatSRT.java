package com.mimenix.cliptv.player.sub;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Reads SubRip (.srt) subtitles.
 * <p>
 * A file is a list of blocks separated by blank lines. Each block has an optional number line, a
 * time line "00:00:01,000 --> 00:00:04,000" and one or more text lines. The text lines are joined
 * with "&lt;br /&gt;", since the player shows the content as HTML. Blocks without a valid time
 * line are skipped. The text is read as UTF-8, with or without a byte order mark, and with
 * "\n" or "\r\n" line ends.
 */
public class FormatSRT {
    private static final String ARROW = "-->";

    /**
     * @param fileName name kept in the result
     * @param is       the file's content; it is read to the end and closed
     */
    public TimedTextObject parseFile(String fileName, InputStream is) throws IOException {
        TimedTextObject result = new TimedTextObject();
        result.fileName = fileName;

        BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
        try {
            Caption caption = null;
            String line;
            boolean first = true;
            while ((line = reader.readLine()) != null) {
                if (first) {
                    first = false;
                    if (line.startsWith("\uFEFF")) {
                        line = line.substring(1);
                    }
                }
                line = line.trim();
                if (line.isEmpty()) {
                    // A blank line ends the current block.
                    if (caption != null) {
                        result.addCaption(caption);
                        caption = null;
                    }
                    continue;
                }
                if (caption == null) {
                    // Before the time line: the block's number, or the time line itself.
                    if (line.contains(ARROW)) {
                        caption = parseTimes(line);
                    }
                    continue;
                }
                if (caption.content.isEmpty()) {
                    caption.content = line;
                } else {
                    caption.content += "<br />" + line;
                }
            }
            if (caption != null) {
                result.addCaption(caption);
            }
        } finally {
            reader.close();
        }
        return result;
    }

    /**
     * @return a caption with start and end set, or null when the line is not a valid time line
     */
    private Caption parseTimes(String line) {
        int arrow = line.indexOf(ARROW);
        String start = line.substring(0, arrow).trim();
        String end = line.substring(arrow + ARROW.length()).trim();
        // Position settings may follow the end time, e.g. "00:00:04,000 X1:40 X2:600".
        int space = end.indexOf(' ');
        if (space > 0) {
            end = end.substring(0, space);
        }
        try {
            Caption caption = new Caption();
            caption.start = Time.fromSrt(start);
            caption.end = Time.fromSrt(end);
            return caption;
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
