package com.mimenix.cliptv.setting.notify;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;

import androidx.recyclerview.widget.RecyclerView;

import com.mimenix.cliptv.R;
import com.mimenix.cliptv.setting.SettingActivity;
import com.mimenix.cliptv.tv.Tv;
import com.vn.mimenix.widget.RecyclerViewWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The backend's notifications, their detail, and the read state the backend keeps. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NotifyTest {

    /** The family package of the backend's data: a paid account (no warning over home). */
    private static final int FAMILY = 3;

    private static int notifyIcon(Tv tv) {
        ImageButton notify = tv.front(SettingActivity.class).findViewById(R.id.notify);
        return shadowOf(notify.getDrawable()).getCreatedFromResId();
    }

    private static RecyclerView rows(Tv tv) {
        return ((RecyclerViewWrapper) tv.front(NotifyListActivity.class).findViewById(R.id.list)).getRecyclerView();
    }

    /** The unread dots of the list's rows, top first. */
    private static boolean[] dots(Tv tv) {
        RecyclerView list = rows(tv);
        boolean[] shown = new boolean[list.getChildCount()];
        for (int i = 0; i < shown.length; i++) {
            shown[i] = list.getChildAt(i).findViewById(R.id.view_dot).getVisibility() == View.VISIBLE;
        }
        return shown;
    }

    @Test
    public void listAndDetailShowTheBackendsItemsAndMarkThemRead() {
        Tv.backend().setPaid("0914140002", FAMILY);
        Tv tv = Tv.signedIn("0914140002");
        tv.open(new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class)).idle(150);
        assertEquals(R.drawable.btn_notify_new, notifyIcon(tv));

        tv.press("right", "right", "ok");
        assertTrue(tv.screen(), tv.shows("New season") && tv.shows("2025-01-20 09:00") && tv.shows("Welcome"));
        assertArrayEquals(new boolean[]{true, true}, dots(tv));
        tv.snapshot("notify-list");

        // The first row asks for the focus while it is bound, before it is attached; on this host a
        // detached view is in touch mode (a TV's is not) and refuses, so the test gives it the focus.
        assertTrue(rows(tv).getChildAt(0).requestFocus());
        tv.press("ok").front(NotifyDetailActivity.class);
        assertTrue(tv.screen(), tv.shows("New season") && tv.shows("Season 2 of Harbour Lights is out."));
        tv.press("back");
        assertArrayEquals(new boolean[]{false, true}, dots(tv));

        tv.press("down", "ok").front(NotifyDetailActivity.class);
        assertTrue(tv.screen(), tv.shows("Thank you for watching.") && tv.shows("2025-01-01 08:00"));
        tv.press("back", "back").idle(150);

        // All read now: the hub's icon turns plain, and a new list shows both read (the backend's state).
        assertEquals(R.drawable.btn_notify, notifyIcon(tv));
        tv.press("ok");
        assertArrayEquals(new boolean[]{false, false}, dots(tv));
    }
}
