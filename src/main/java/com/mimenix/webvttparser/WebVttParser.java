package com.mimenix.webvttparser;

import android.content.Context;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads a WebVTT file into its cues.
 * <p>
 * The file must start with "WEBVTT" (a byte order mark before it is allowed). After the header,
 * blocks are separated by blank lines; NOTE, STYLE and REGION blocks are skipped. A cue block is
 * an optional identifier line, a timing line "[hh:]mm:ss.ttt --> [hh:]mm:ss.ttt [settings]" and
 * the text lines. A cue whose text is "url#xywh=x,y,w,h" (or "#xywh=pixel:x,y,w,h") is a
 * thumbnail: url is its sprite sheet and x, y, w, h its rectangle in pixels. Blocks with a bad
 * timing line are skipped.
 */
public class WebVttParser {
    private static final String ARROW = "-->";
    private static final String XYWH = "#xywh=";

    /**
     * @param localFilePath the .vtt file, read as UTF-8
     * @return the cues in file order
     * @throws IOException if the file cannot be read or is not WebVTT
     */
    public static List<SubVtt> parse(Context context, String localFilePath) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(localFilePath), "UTF-8"));
        try {
            return parse(reader);
        } finally {
            reader.close();
        }
    }

    static List<SubVtt> parse(BufferedReader reader) throws IOException {
        String first = reader.readLine();
        if (first != null && first.startsWith("\uFEFF")) {
            first = first.substring(1);
        }
        if (first == null || !first.startsWith("WEBVTT")
                || (first.length() > 6 && first.charAt(6) != ' ' && first.charAt(6) != '\t')) {
            throw new IOException("Not a WebVTT file");
        }
        // The rest of the header runs to the first blank line.
        String line;
        while ((line = reader.readLine()) != null && !line.trim().isEmpty()) {
            // header metadata, unused
        }

        List<SubVtt> result = new ArrayList<>();
        List<String> block = new ArrayList<>();
        while (true) {
            line = reader.readLine();
            if (line == null || line.trim().isEmpty()) {
                if (!block.isEmpty()) {
                    SubVtt cue = parseBlock(block);
                    if (cue != null) {
                        result.add(cue);
                    }
                    block.clear();
                }
                if (line == null) {
                    break;
                }
            } else {
                block.add(line);
            }
        }
        return result;
    }

    private static SubVtt parseBlock(List<String> block) {
        String head = block.get(0);
        if (head.startsWith("NOTE") || head.startsWith("STYLE") || head.startsWith("REGION")) {
            return null;
        }
        // The timing line is the first line, or the second after an identifier.
        int timing = head.contains(ARROW) ? 0 : 1;
        if (timing >= block.size() || !block.get(timing).contains(ARROW)) {
            return null;
        }
        String timingLine = block.get(timing);
        int arrow = timingLine.indexOf(ARROW);
        String[] endAndSettings = timingLine.substring(arrow + ARROW.length()).trim().split("\\s+");
        long start = parseTimestamp(timingLine.substring(0, arrow).trim());
        long end = parseTimestamp(endAndSettings[0]);
        if (start < 0 || end < 0) {
            return null;
        }

        StringBuilder text = new StringBuilder();
        for (int i = timing + 1; i < block.size(); i++) {
            if (text.length() > 0) {
                text.append('\n');
            }
            text.append(block.get(i));
        }

        SubVtt cue = new SubVtt();
        cue.setTimes(start, end);
        cue.setText(text.toString());
        parseSprite(cue, text.toString().trim());
        return cue;
    }

    /**
     * Sets the sprite of a "url#xywh=x,y,w,h" text; any other text leaves the cue without one.
     */
    private static void parseSprite(SubVtt cue, String text) {
        int hash = text.indexOf(XYWH);
        if (hash < 0) {
            return;
        }
        String rect = text.substring(hash + XYWH.length());
        if (rect.startsWith("pixel:")) {
            rect = rect.substring("pixel:".length());
        }
        String[] values = rect.split(",");
        if (values.length != 4) {
            return;
        }
        try {
            cue.setSprite(text.substring(0, hash),
                    Integer.parseInt(values[0].trim()), Integer.parseInt(values[1].trim()),
                    Integer.parseInt(values[2].trim()), Integer.parseInt(values[3].trim()));
        } catch (NumberFormatException e) {
            // "percent:" rectangles and other forms are not thumbnails this app can cut.
        }
    }

    /**
     * @return milliseconds of "[hh:]mm:ss.ttt", or -1 if value has another form
     */
    static long parseTimestamp(String value) {
        String[] parts = value.split(":");
        if (parts.length < 2 || parts.length > 3) {
            return -1;
        }
        String secondsPart = parts[parts.length - 1];
        int dot = secondsPart.indexOf('.');
        if (dot != 2 || secondsPart.length() != 6) {
            return -1;
        }
        try {
            long hours = parts.length == 3 ? Long.parseLong(parts[0]) : 0;
            long minutes = Long.parseLong(parts[parts.length - 2]);
            long seconds = Long.parseLong(secondsPart.substring(0, dot));
            long millis = Long.parseLong(secondsPart.substring(dot + 1));
            if (minutes > 59 || seconds > 59 || hours < 0 || minutes < 0 || seconds < 0 || millis < 0) {
                return -1;
            }
            return ((hours * 60 + minutes) * 60 + seconds) * 1000 + millis;
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
