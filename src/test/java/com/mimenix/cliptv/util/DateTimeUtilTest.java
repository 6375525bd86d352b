package com.mimenix.cliptv.util;

import static org.junit.Assert.assertEquals;

import android.content.Context;


import com.mimenix.cliptv.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The schedule and event cards' status line and the clip cards' duration. */
@RunWith(RobolectricTestRunner.class)
public class DateTimeUtilTest {

    private final Context ctx = RuntimeEnvironment.getApplication();

    @Test
    public void statusAgainstTheServerTime() {
        long now = 1_700_000_000L;
        assertEquals(ctx.getString(R.string.tv_program_past),
                DateTimeUtil.getTvProgramStatus("News", now - 7200, now - 3600, now, ctx));
        assertEquals(ctx.getString(R.string.tv_program_current),
                DateTimeUtil.getTvProgramStatus("News", now - 60, now + 3600, now, ctx));
        assertEquals("News, còn 1 giờ hơn",
                DateTimeUtil.getTvProgramStatus("News", now + 5400, now + 9000, now, ctx));
        assertEquals("News, còn 2 giờ",
                DateTimeUtil.getTvProgramStatus("News", now + 7200, now + 9000, now, ctx));
        assertEquals("News, còn 5 phút hơn",
                DateTimeUtil.getTvProgramStatus("News", now + 300, now + 900, now, ctx));
        // Under a minute ahead counts as playing.
        assertEquals(ctx.getString(R.string.tv_program_current),
                DateTimeUtil.getTvProgramStatus("News", now + 30, now + 900, now, ctx));
    }

    @Test
    public void localTimePriorityKeepsTheDeviceClockUnlessItIsFarOff() {
        long device = System.currentTimeMillis() / 1000;
        // The server's time is ignored while the device clock is near the programme.
        assertEquals(ctx.getString(R.string.tv_program_current),
                DateTimeUtil.getTvProgramStatus("News", device - 60, device + 3600, device + 99_999, ctx, true));
        // A start more than 100 hours ahead of the device clock means the device clock is wrong.
        long server = device + 200 * 3600;
        assertEquals(ctx.getString(R.string.tv_program_current),
                DateTimeUtil.getTvProgramStatus("News", server - 60, server + 3600, server, ctx, true));
        assertEquals("News, còn 1 phút hơn",
                DateTimeUtil.getTvProgramStatus("News", device + 30, device + 900, 0, ctx, true));
    }

    @Test
    public void durationFromSeconds() {
        assertEquals("", DateTimeUtil.getTimeFromSec(0));
        assertEquals("01:05", DateTimeUtil.getTimeFromSec(65));
        assertEquals("1:02:05", DateTimeUtil.getTimeFromSec(3725));
    }
}
