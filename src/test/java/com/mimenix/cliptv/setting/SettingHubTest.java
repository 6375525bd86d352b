package com.mimenix.cliptv.setting;

import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;

import com.mimenix.cliptv.R;
import com.mimenix.cliptv.setting.notify.NotifyListActivity;
import com.mimenix.cliptv.setting.payment.PaymentPackageRegisterActivity;
import com.mimenix.cliptv.tv.Tv;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The settings hub, as a box shows it to a family account. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingHubTest {

    /** The family package of the backend's data: a paid account (no warning over home). */
    private static final int FAMILY = 3;

    private static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    @Test
    public void listsItsEntriesAndOpensEachWithTheRemote() {
        Tv.backend().setPaid("0914140001", FAMILY);
        Tv tv = Tv.signedIn("0914140001");
        tv.open(new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class)).idle(150);
        tv.front(SettingActivity.class);
        for (int entry : new int[]{R.string.setting_sound, R.string.setting_purchase, R.string.setting_profile,
                R.string.setting_notify, R.string.setting_info, R.string.setting_policy}) {
            assertTrue(text(entry) + "\n" + tv.screen(), tv.shows(text(entry)));
        }
        // A box hides the network and exit entries.
        assertFalse(tv.shows(text(R.string.setting_wifi)));
        assertFalse(tv.shows(text(R.string.setting_exit)));
        tv.snapshot("setting-hub");

        // Focus starts on purchase; a family account goes to the package payment from there.
        View focus = tv.front().getWindow().getDecorView().findFocus();
        assertEquals(tv.screen(), R.id.purchase, focus != null ? focus.getId() : 0);
        tv.press("ok").front(PaymentPackageRegisterActivity.class);
        tv.press("back").idle(150).front(SettingActivity.class);

        Class<?>[] rightOf = {ProfileActivity.class, NotifyListActivity.class, InfoActivity.class, PolicyActivity.class};
        for (Class<?> screen : rightOf) {
            tv.press("right", "ok");
            assertEquals(tv.screen(), screen, tv.front().getClass());
            tv.press("back").idle(150).front(SettingActivity.class);
        }

        // Sound sits left of purchase and opens the box's own sound settings (another app).
        tv.press("left", "left", "left", "left", "left", "ok");
        assertNull(tv.front());
        assertTrue(tv.screen(), tv.screen().contains("com.sharp.settings"));
        tv.press("back").idle(150).front(SettingActivity.class);
    }
}
