/*
 * Formats durations, byte sizes and bitrates as display strings, and joins strings with a
 * delimiter. The time overloads all funnel into stringForTime(long, boolean), and the int bitrate
 * overload widens to the long one.
 */
package com.branovex.utils;

import java.text.DecimalFormat;
import java.util.Collection;
import java.util.Formatter;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Utility class with various String related utility methods
 */
public class StringUtils {

    /**
     * TimeUnit.convert truncates toward zero, so 1500 milliseconds becomes 1 second and prints
     * "00:01".
     */
    public static String stringForTime(long time, TimeUnit timeUnit) {
        return stringForTime(TimeUnit.SECONDS.convert(time, timeUnit), false);
    }

    public static String stringForTime(long totalSeconds) {
        return stringForTime(totalSeconds, false);
    }

    public static String stringForTime(long totalSeconds, boolean forceHoursDisplay) {
        StringBuilder mFormatBuilder = new StringBuilder();
        Formatter mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());
        // The sign is written once up front and the fields are computed from the magnitude, so -65
        // prints "-01:05".
        if (totalSeconds < 0) {
            mFormatBuilder.append("-");
            totalSeconds = Math.abs(totalSeconds);
        }
        // For 3725 seconds the fields are 5 seconds, 62 % 60 = 2 minutes and 1 hour, giving
        // "01:02:05". 125 seconds has no hours and gives "02:05" unless forceHoursDisplay is set.
        final long seconds = totalSeconds % 60;
        final long minutes = totalSeconds / 60 % 60;
        final long hours = totalSeconds / 3600;
        if (forceHoursDisplay || hours > 0) {
            mFormatter.format("%02d:%02d:%02d", hours, minutes, seconds);
        } else {
            mFormatter.format("%02d:%02d", minutes, seconds);
        }
        return mFormatBuilder.toString();
    }

    public static String stringForComputerSize(long itemSize) {
        final String stringSize;

        DecimalFormat twoDForm = new DecimalFormat("#.##");
        DecimalFormat integerForm = new DecimalFormat("#");
        // Each unit is 1024 of the one below: 1536 gives "1.5 KB", 1023 gives "1023 bytes", and 3
        // * 1024^3 gives "3 GB". DecimalFormat uses the default locale's decimal separator.
        if (itemSize >= 1024) {
            float sizeInKiloByte = itemSize / 1024f;
            if (sizeInKiloByte >= 1024 * 1024) {
                float sizeInGigaByte = sizeInKiloByte / 1024 / 1024;
                stringSize = twoDForm.format(sizeInGigaByte) + " GB";
            } else if (sizeInKiloByte >= 1024) {
                float sizeInMegaByte = sizeInKiloByte / 1024;
                stringSize = twoDForm.format(sizeInMegaByte) + " MB";
            } else {
                stringSize = twoDForm.format(sizeInKiloByte) + " KB";
            }
        } else {
            stringSize = integerForm.format(itemSize) + " bytes";
        }
        return stringSize;
    }

    public static String stringForBitrate(int bitrate) {
        return stringForBitrate((long)bitrate);
    }

    public static String stringForBitrate(long bitrate) {
        // Units step by 1000: 999 gives "999 bps", 1500 gives "1.5 Kbps" and 2500000 gives "2.5
        // Mbps". Locale.US keeps a dot as the decimal mark.
        if (bitrate < 1000) {
            return bitrate + " bps";
        } else {
            float rate = bitrate / 1000f;
            if (rate < 1000f) {
                return String.format(Locale.US,"%.1f Kbps", rate);
            } else {
                rate /= 1000f;
                return String.format(Locale.US,"%.1f Mbps", rate);
            }
        }
    }

    /**
     * The delimiter goes only between tokens, counted against size(): an empty collection yields
     * "" and a single token comes back unchanged.
     */
    public static String join(Collection<String> tokens, String delimiter) {
        StringBuilder b = new StringBuilder();
        int i = 0;
        int size = tokens.size();
        for (String s : tokens) {
            b.append(s);
            if (++i < size) {
                b.append(delimiter);
            }
        }
        return b.toString();
    }
}
