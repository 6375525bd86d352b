// Stand-in for the app's backend (a service that cannot be had): the small files it serves.
// Placeholder images (with a word on those that are a card's only content), a short tone as MP4,
// WebVTT subtitles and seek-preview indexes, all made here by the JDK.
package com.mimenix.cliptv.backend;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

final class Media {

    private static final Pattern SIZE = Pattern.compile("-(\\d{1,4})x(\\d{1,4})$");
    private static final Pattern ID = Pattern.compile("\\d{1,9}");
    /** Placeholder colours, far apart and dark enough for white words: blue, red, green, purple, orange, teal, pink, brown. */
    private static final int[] PALETTE = {0x1565c0, 0xc62828, 0x2e7d32, 0x6a1b9a, 0xd84315, 0x00838f, 0xad1457, 0x5d4037};
    private static final int SAMPLE_RATE = 8000;

    private Media() {
    }

    /**
     * A PNG for an image name such as "film-201-180x270": one solid colour from PALETTE by the
     * item's id (the name's first number, so neighbours differ), the size from its "-WxH" suffix
     * (320x180 without one), and word, when given, across its middle.
     */
    static byte[] png(String name, String word) throws IOException {
        Matcher m = SIZE.matcher(name);
        boolean sized = m.find();
        int w = sized ? Math.max(1, Integer.parseInt(m.group(1))) : 320;
        int h = sized ? Math.max(1, Integer.parseInt(m.group(2))) : 180;
        Matcher id = ID.matcher(sized ? name.substring(0, m.start()) : name);
        int shade = id.find() ? Math.floorMod(Long.parseLong(id.group()), PALETTE.length) : Math.floorMod(name.hashCode(), PALETTE.length);
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(PALETTE[shade]));
        g.fillRect(0, 0, w, h);
        g.setColor(Color.WHITE);
        g.drawRect(0, 0, w - 1, h - 1);
        if (word != null && !word.isEmpty()) {
            g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
            Font font = new Font(Font.SANS_SERIF, Font.BOLD, Math.max(8, h / 4));
            while (font.getSize() > 8 && g.getFontMetrics(font).stringWidth(word) > w * 0.85) {
                font = font.deriveFont((float) font.getSize() - 1);
            }
            FontMetrics fm = g.getFontMetrics(font);
            g.setFont(font);
            g.drawString(word, (w - fm.stringWidth(word)) / 2, (h - fm.getHeight()) / 2 + fm.getAscent());
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /**
     * An MP4 with one mono 16-bit PCM ('sowt') audio track: a tone whose pitch follows seed, of
     * the given length.
     */
    static byte[] mp4(int seed, int seconds) {
        int samples = SAMPLE_RATE * seconds;
        double hz = 220 + 55 * Math.floorMod(seed, 8);
        ByteBuffer pcm = ByteBuffer.allocate(samples * 2).order(ByteOrder.LITTLE_ENDIAN);
        for (int i = 0; i < samples; i++) {
            pcm.putShort((short) (Math.sin(2 * Math.PI * hz * i / SAMPLE_RATE) * 6000));
        }
        byte[] ftyp = box("ftyp", ascii("isom"), u32(0x200), ascii("isom"), ascii("iso2"), ascii("mp41"));
        byte[] moov = moov(samples, 0);
        moov = moov(samples, ftyp.length + moov.length + 8);
        return cat(ftyp, moov, box("mdat", pcm.array()));
    }

    private static byte[] moov(int samples, int dataOffset) {
        byte[] matrix = cat(u32(0x10000), u32(0), u32(0), u32(0), u32(0x10000), u32(0), u32(0), u32(0), u32(0x40000000));
        int ms = (int) (samples * 1000L / SAMPLE_RATE);
        byte[] mvhd = box("mvhd", u32(0), u32(0), u32(0), u32(1000), u32(ms), u32(0x10000), u16(0x100), new byte[10],
                matrix, new byte[24], u32(2));
        byte[] tkhd = box("tkhd", u32(7), u32(0), u32(0), u32(1), u32(0), u32(ms), new byte[8], u16(0), u16(0),
                u16(0x100), u16(0), matrix, u32(0), u32(0));
        byte[] mdhd = box("mdhd", u32(0), u32(0), u32(0), u32(SAMPLE_RATE), u32(samples), u16(0x55c4), u16(0));
        byte[] hdlr = box("hdlr", u32(0), u32(0), ascii("soun"), new byte[12], ascii("SoundHandler\0"));
        byte[] sowt = box("sowt", new byte[6], u16(1), u16(0), u16(0), u32(0), u16(1), u16(16), u16(0), u16(0),
                u32(SAMPLE_RATE << 16));
        byte[] stbl = box("stbl",
                box("stsd", u32(0), u32(1), sowt),
                box("stts", u32(0), u32(1), u32(samples), u32(1)),
                box("stsc", u32(0), u32(1), u32(1), u32(samples), u32(1)),
                box("stsz", u32(0), u32(2), u32(samples)),
                box("stco", u32(0), u32(1), u32(dataOffset)));
        byte[] minf = box("minf", box("smhd", u32(0), u32(0)),
                box("dinf", box("dref", u32(0), u32(1), box("url ", u32(1)))), stbl);
        return box("moov", mvhd, box("trak", tkhd, box("mdia", mdhd, hdlr, minf)));
    }

    /**
     * WebVTT subtitles for a clip: one cue a minute, each naming the clip and the minute.
     */
    static byte[] vtt(String title, int durationSeconds) {
        StringBuilder sb = new StringBuilder("WEBVTT\n");
        for (int t = 0; t < Math.max(durationSeconds, 1); t += 60) {
            sb.append('\n').append(time(t)).append(" --> ").append(time(Math.min(t + 5, Math.max(durationSeconds, 1))))
                    .append('\n').append(title).append(" (").append(t / 60 + 1).append(")\n");
        }
        return sb.toString().getBytes(StandardCharsets.UTF_8);
    }

    /**
     * The seek preview's WebVTT index: one thumbnail a minute, 160x90, cut from sheets of 5x5
     * ("sheetPrefix-N-800x450.png"), each cue's text "sheet#xywh=x,y,w,h".
     */
    static byte[] thumbnails(String sheetPrefix, int durationSeconds) {
        StringBuilder sb = new StringBuilder("WEBVTT\n");
        for (int i = 0; i * 60 < Math.max(durationSeconds, 1); i++) {
            int cell = i % 25;
            sb.append('\n').append(time(i * 60)).append(" --> ").append(time(Math.min(i * 60 + 60, Math.max(durationSeconds, 1))))
                    .append('\n').append(sheetPrefix).append('-').append(i / 25).append("-800x450.png#xywh=")
                    .append(cell % 5 * 160).append(',').append(cell / 5 * 90).append(",160,90\n");
        }
        return sb.toString().getBytes(StandardCharsets.UTF_8);
    }

    private static String time(int s) {
        return String.format(Locale.US, "%02d:%02d:%02d.000", s / 3600, s / 60 % 60, s % 60);
    }

    private static byte[] box(String type, byte[]... parts) {
        byte[] body = cat(parts);
        return cat(u32(body.length + 8), ascii(type), body);
    }

    private static byte[] cat(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] p : parts) {
            out.write(p, 0, p.length);
        }
        return out.toByteArray();
    }

    private static byte[] u32(int v) {
        return ByteBuffer.allocate(4).putInt(v).array();
    }

    private static byte[] u16(int v) {
        return ByteBuffer.allocate(2).putShort((short) v).array();
    }

    private static byte[] ascii(String s) {
        return s.getBytes(StandardCharsets.US_ASCII);
    }
}
