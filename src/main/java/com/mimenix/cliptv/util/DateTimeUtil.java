/*
 * Formats clock time, dates and Vietnamese weekday labels, and classifies TV programme slots as
 * past, on now or upcoming with a countdown text. Programme times are epoch seconds, compared
 * either with the device clock divided by 1000 or with a caller-supplied current time; the
 * overloads differ mainly in when that supplied time wins. Parsing and formatting use a new
 * SimpleDateFormat per call, and several methods catch and print failures, returning an empty or
 * fallback value.
 */
package com.mimenix.cliptv.util;

import android.content.Context;

import com.mimenix.cliptv.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateTimeUtil {

    /**
     * 24-hour "HH:mm" in the device's default time zone; an empty string if formatting throws.
     */
    public static String getHourDisplay() {
        String rs = "";
        try {
            Calendar c = Calendar.getInstance();
            SimpleDateFormat df = new SimpleDateFormat("HH:mm");
            rs = df.format(c.getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rs;

    }

    /**
     * Unlike getHourDisplay this has no catch, so a failure reaches the caller; getDisplayDate
     * wraps it.
     */
    public static String getDateDisplay() {
        Calendar c = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
        return df.format(c.getTime());
    }

    /**
     * Maps Calendar's day constant to a label: Sunday to "Chủ nhật", and Monday through Saturday
     * to "Thứ 2" through "Thứ 7".
     */
    public static String getDayOfWeek() {
        Calendar calendar = Calendar.getInstance();
        int day = calendar.get(Calendar.DAY_OF_WEEK);
        String rs = "";
        switch (day) {
            case Calendar.SUNDAY:
                rs = "Chủ nhật";
                break;
            case Calendar.MONDAY:
                rs = "Thứ 2";
                break;
            case Calendar.TUESDAY:
                rs = "Thứ 3";
                break;
            case Calendar.WEDNESDAY:
                rs = "Thứ 4";
                break;
            case Calendar.THURSDAY:
                rs = "Thứ 5";
                break;
            case Calendar.FRIDAY:
                rs = "Thứ 6";
                break;
            case Calendar.SATURDAY:
                rs = "Thứ 7";
                break;
        }
        return rs;
    }

    /**
     * Same labels for an instant given in epoch milliseconds, not the seconds used by the
     * programme methods.
     */
    public static String getDayOfWeek(long timeInMiliseconds) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeInMiliseconds);
        int day = calendar.get(Calendar.DAY_OF_WEEK);
        String rs = "";
        switch (day) {
            case Calendar.SUNDAY:
                rs = "Chủ nhật";
                break;
            case Calendar.MONDAY:
                rs = "Thứ 2";
                break;
            case Calendar.TUESDAY:
                rs = "Thứ 3";
                break;
            case Calendar.WEDNESDAY:
                rs = "Thứ 4";
                break;
            case Calendar.THURSDAY:
                rs = "Thứ 5";
                break;
            case Calendar.FRIDAY:
                rs = "Thứ 6";
                break;
            case Calendar.SATURDAY:
                rs = "Thứ 7";
                break;
        }
        return rs;
    }

    /**
     * Gives "<weekday label>, dd/MM/yyyy" for today, or an empty string if building it throws.
     */
    public static String getDisplayDate() {
        String rs = "";
        try {
            rs = getDayOfWeek() + ", " + getDateDisplay();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rs;
    }

    /**
     * Countdown text to recordStart, all in epoch seconds. A gap of 5400 seconds gives hour 1 and
     * mins 30, so "1 giờ 30 phút"; 3600 gives "1 giờ"; a gap under 60 seconds is rounded up to "1
     * phút". Once current reaches recordStart the result is empty.
     */
    public static String getHourMinutes(long recordStart, long datetime, long currentTime) {
        String rs = "";
        long current = System.currentTimeMillis() / 1000;
        // a very large gap to the record start means the device clock is off, so the given time is used
        if (currentTime > 0 && (recordStart - current) / 3600 > 1000) {
            current = currentTime;
        }
        if (current < recordStart) {
            long diff = recordStart - current;
            // The cast applies to diff before the division, so hour is whole hours and mins the
            // whole minutes left over; leftover seconds are dropped.
            int hour = (int) diff / (60 * 60);
            int mins = (int) (diff - hour * 60 * 60) / (60);
            if (hour > 0) {
                if (mins > 0) {
                    return hour + " giờ " + mins + " phút";
                }
                return hour + " giờ";
            } else {
                if (hour == 0 && mins == 0) {
                    mins = 1;
                }
                if (mins > 0) {
                    return mins + " phút";
                }
            }
        }
        return rs;
    }

    /**
     * Status line for a slot, using currentTime when positive and the device clock otherwise. Zero
     * in either bound gives an empty string; after recordEnd it is the past string, and between
     * the bounds (inclusive) the current string. Before the start it is the title with hours left,
     * where leftover minutes only add "hơn": a 5400-second gap gives "title, còn 1 giờ hơn".
     */
    public static String getTvProgramStatus(String title, long recordStart, long recordEnd, long currentTime, Context ctx) {
        String rs = "";
        long current = System.currentTimeMillis() / 1000;
        if (currentTime > 0) {
            current = currentTime;
        }
        if (recordStart != 0 && recordEnd != 0) {
            if (current > recordEnd) {
                return ctx.getResources().getString(R.string.tv_program_past);
            } else if (recordStart <= current && current <= recordEnd) {
                return ctx.getResources().getString(R.string.tv_program_current);
            } else {
                if (current < recordStart) {
                    long diff = recordStart - current;
                    int hour = (int) diff / (60 * 60);
                    int mins = (int) (diff - hour * 60 * 60) / (60);
                    if (hour > 0) {
                        if (mins > 0) {
                            String hourMin = hour + "h " + mins + " phút";
                            return title + ", còn " + hour + " giờ hơn";
                        }
                        return title + ", còn " + hour + " giờ";
                    } else {
                        // Under an hour the minutes are shown, e.g. a 900-second gap gives "title,
                        // còn 15 phút hơn".
                        if (mins > 0) {
                            String hourMin = mins + " phút";
                            return title + ", còn " + mins + " phút hơn";
                        }
                    }
                    // Reached only with a gap of 1 to 59 seconds, which is reported as on now.
                    if (hour == 0 && mins == 0) {
                        return ctx.getResources().getString(R.string.tv_program_current);
                    }
                }
            }
        }
        return rs;
    }

    /**
     * Same texts as the five-argument version, but with isLocaltimePriority the device clock wins
     * unless recordStart is more than 100 whole hours ahead of it. Also, a gap under a minute
     * reads as 1 minute left instead of on now.
     */
    public static String getTvProgramStatus(String title, long recordStart, long recordEnd, long currentTime, Context ctx, boolean isLocaltimePriority) {
        String rs = "";
        long current = System.currentTimeMillis() / 1000;
        if (isLocaltimePriority) {
            long diff = recordStart - current;
            // Whole hours, so the switch needs at least 101 hours (363,600 seconds) of lead.
            int totalHourTimeShift = (int) diff / (60 * 60);
            // a very large gap to the record start means the device clock is off, so the given time is used
            if (totalHourTimeShift > 100) {
                if (currentTime > 0) {
                    current = currentTime;
                }
            }
        } else {
            if (currentTime > 0) {
                current = currentTime;
            }
        }

        if (recordStart != 0 && recordEnd != 0) {
            if (current > recordEnd) {
                return ctx.getResources().getString(R.string.tv_program_past);
            } else if (recordStart <= current && current <= recordEnd) {
                return ctx.getResources().getString(R.string.tv_program_current);
            } else {
                if (current < recordStart) {
                    long diff = recordStart - current;
                    int hour = (int) diff / (60 * 60);
                    int mins = (int) (diff - hour * 60 * 60) / (60);
                    if (hour > 0) {
                        if (mins > 0) {
                            String hourMin = hour + "h " + mins + " phút";
                            return title + ", còn " + hour + " giờ hơn";
                        }
                        return title + ", còn " + hour + " giờ";
                    } else {
                        // Forcing 1 makes the next check always pass, so any future start yields
                        // countdown text; a 30-second gap gives "title, còn 1 phút hơn".
                        if (mins == 0) {
                            mins = 1;
                        }
                        if (mins > 0) {
                            String hourMin = mins + " phút";
                            return title + ", còn " + mins + " phút hơn";
                        }
                    }
                }
            }
        }
        return rs;
    }

    /**
     * Device clock only; unlike the other overloads, a gap under one minute, such as 45 seconds,
     * returns the empty string.
     */
    public static String getTvProgramStatus(String title, long recordStart, long recordEnd, Context ctx) {
        String rs = "";
        long current = System.currentTimeMillis() / 1000;
        if (recordStart != 0 && recordEnd != 0) {
            if (current > recordEnd) {
                return ctx.getResources().getString(R.string.tv_program_past);
            } else if (recordStart <= current && current <= recordEnd) {
                return ctx.getResources().getString(R.string.tv_program_current);
            } else {
                if (current < recordStart) {
                    long diff = recordStart - current;
                    int hour = (int) diff / (60 * 60);
                    int mins = (int) (diff - hour * 60 * 60) / (60);
                    if (hour > 0) {
                        if (mins > 0) {
                            String hourMin = hour + "h " + mins + " phút";
                            return title + ", còn " + hour + " giờ hơn";
                        }
                        return title + ", còn " + hour + " giờ";
                    } else {
                        if (mins > 0) {
                            String hourMin = mins + " phút";
                            return title + ", còn " + mins + " phút hơn";
                        }
                    }
                }
            }
        }
        return rs;
    }

    /**
     * True only when recordStart is strictly after current, using currentTime when positive; a
     * slot starting exactly now is not next.
     */
    public static boolean isInNext(long recordStart, long recordEnd, long currentTime) {
        long current = System.currentTimeMillis() / 1000;
        if (currentTime > 0) {
            current = currentTime;
        }
        if (recordStart > current) {
            return true;
        }
        return false;
    }

    /**
     * Picks current the same way as the isLocaltimePriority overload of getTvProgramStatus, then
     * makes the same comparison.
     */
    public static boolean isInNext(long recordStart, long recordEnd, long currentTime, boolean isLocaltimePriority) {
        long current = System.currentTimeMillis() / 1000;
        if (isLocaltimePriority) {
            long diff = recordStart - current;
            int totalHourTimeShift = (int) diff / (60 * 60);
            // a very large gap to the record start means the device clock is off, so the given time is used
            if (totalHourTimeShift > 100) {
                if (currentTime > 0) {
                    current = currentTime;
                }
            }
        } else {
            if (currentTime > 0) {
                current = currentTime;
            }
        }
        if (recordStart > current) {
            return true;
        }
        return false;
    }

    /**
     * Compares against the device clock only.
     */
    public static boolean isInNext(long recordStart, long recordEnd) {
        long current = System.currentTimeMillis() / 1000;
        if (recordStart > current) {
            return true;
        }
        return false;
    }


    /**
     * Both bounds are inclusive: with start 100, end 200 and currentTime 200 it returns true,
     * while 201 returns false.
     */
    public static boolean isPlaying(long recordStart, long recordEnd, long currentTime) {
        long current = System.currentTimeMillis() / 1000;
        if (currentTime > 0) {
            current = currentTime;
        }
        if (recordStart <= current && current <= recordEnd) {
            return true;
        }
        return false;
    }

    /**
     * Clock choice matches the isLocaltimePriority overload of getTvProgramStatus.
     */
    public static boolean isPlaying(long recordStart, long recordEnd, long currentTime, boolean isLocaltimePriority) {
        long current = System.currentTimeMillis() / 1000;
        if (isLocaltimePriority) {
            long diff = recordStart - current;
            int totalHourTimeShift = (int) diff / (60 * 60);
            // a very large gap to the record start means the device clock is off, so the given time is used
            if (totalHourTimeShift > 100) {
                if (currentTime > 0) {
                    current = currentTime;
                }
            }
        } else {
            if (currentTime > 0) {
                current = currentTime;
            }
        }
        if (recordStart <= current && current <= recordEnd) {
            return true;
        }
        return false;
    }

    /**
     * Device clock only, with the same inclusive bounds.
     */
    public static boolean isPlaying(long recordStart, long recordEnd) {
        long current = System.currentTimeMillis() / 1000;
        if (recordStart <= current && current <= recordEnd) {
            return true;
        }
        return false;
    }


    /**
     * Never returns null. If format is invalid or dateText cannot be parsed, the current time is
     * returned.
     */
    public static Date stringToDate(String dateText, String format) {
        Date date = new Date();
        try {
            // A fresh formatter per call, since SimpleDateFormat keeps mutable state and is not
            // meant to be shared across threads; an invalid pattern throws here and is caught
            // below.
            DateFormat formatter = new SimpleDateFormat(format);
            date = formatter.parse(dateText);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return date;
    }

    /**
     * Formats a duration in seconds as m:ss or h:mm:ss. 3725 gives hour 1, mins 2, sec 5, so
     * "1:02:05"; below one hour the minutes go through NumberUtil.decimalFormat instead of the
     * inline padding. Zero or negative input gives an empty string.
     */
    public static String getTimeFromSec(int totalSec) {
        String rs = "";
        if (totalSec <= 0) {
            return rs;
        }
        int hour = totalSec / (60 * 60);
        int mins = (totalSec - hour * 60 * 60) / (60);
        int sec = totalSec - hour * 60 * 60 - mins * 60;
        String str_sec = "";
        str_sec += sec;

        // Seconds are always padded to two digits, so 5 becomes "05".
        if (sec <= 9) {
            str_sec = "0" + sec;
        }
        if (hour == 0) {
            rs = NumberUtil.decimalFormat(mins) + ":" + str_sec;
        } else {
            rs = hour + ":" + (mins <= 9 ? "0" + mins : "" + mins) + ":" + str_sec;
        }
        return rs;
    }

    /**
     * Since stringToDate falls back to now, unparseable input prints the current time. The input
     * text comes back unchanged only when formatOut itself is rejected.
     */
    public static String getDisPlayTime(String time, String formatIn, String formatOut) {
        String rs = time;
        try {
            Date date = stringToDate(time, formatIn);
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(formatOut);
            rs = simpleDateFormat.format(date);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return rs;

    }

    /**
     * Formats an instant in epoch milliseconds with the given pattern in the default time zone; an
     * invalid pattern gives an empty string.
     */
    public static String getDisPlayTime(long time, String formatTime) {
        String rs = "";
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(formatTime);
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(time);
            rs = simpleDateFormat.format(calendar.getTime());

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return rs;
    }


    /**
     * Label for a parsed date; since stringToDate falls back to now, text that does not parse
     * yields today's label.
     */
    public static String getDayOfWeek(String dateText, String format) {
        Calendar calendar = Calendar.getInstance();
        Date date = stringToDate(dateText, format);
        calendar.setTime(date);
        int day = calendar.get(Calendar.DAY_OF_WEEK);
        String rs = "";
        switch (day) {
            case Calendar.SUNDAY:
                rs = "Chủ nhật";
                break;
            case Calendar.MONDAY:
                rs = "Thứ 2";
                break;
            case Calendar.TUESDAY:
                rs = "Thứ 3";
                break;
            case Calendar.WEDNESDAY:
                rs = "Thứ 4";
                break;
            case Calendar.THURSDAY:
                rs = "Thứ 5";
                break;
            case Calendar.FRIDAY:
                rs = "Thứ 6";
                break;
            case Calendar.SATURDAY:
                rs = "Thứ 7";
                break;
        }
        return rs;
    }


}
