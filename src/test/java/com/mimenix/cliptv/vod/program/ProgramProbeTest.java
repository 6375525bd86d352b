package com.mimenix.cliptv.vod.program;

import com.mimenix.cliptv.tv.Tv;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProgramProbeTest {
    @Test
    public void probe() {
        Tv.backend().setPaid("0912120009", 1);
        Tv tv = Tv.signedIn("0912120009");
        tv.idle(300);
        tv.press("right", "right", "ok");
        tv.idle(300);
        String[] keys = {"right", "ok", "down", "down", "ok", "down", "right", "idle", "ok", "idle", "up", "ok", "down", "left", "ok", "idle"};
        for (String k : keys) {
            if (k.equals("idle")) tv.idle(1000); else tv.press(k);
            System.out.println("---- " + k);
            System.out.println(tv.screen());
        }
        tv.snapshot("program-probe-end");
    }
}
