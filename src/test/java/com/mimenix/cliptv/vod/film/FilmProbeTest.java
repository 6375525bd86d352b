package com.mimenix.cliptv.vod.film;

import com.mimenix.cliptv.tv.Tv;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FilmProbeTest {
    @Test
    public void probe() {
        Tv tv = Tv.signedIn("0911000001");
        System.out.println(tv.screen());
        tv.snapshot("home");
        for (int i = 0; i < 4; i++) {
            tv.press("right");
            System.out.println(tv.screen());
        }
    }
}
