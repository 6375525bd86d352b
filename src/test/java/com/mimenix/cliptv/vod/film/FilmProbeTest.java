package com.mimenix.cliptv.vod.film;

import android.app.Application;
import android.content.Intent;

import com.mimenix.cliptv.cards.models.Card;
import com.mimenix.cliptv.tv.Tv;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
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
        Application app = RuntimeEnvironment.getApplication();
        Card card = new Card();
        card.setId(2);
        card.setTitle("Films");
        tv.open(new Intent(app, FilmActivity.class).putExtra("BUNDER_CARD", card));
        System.out.println(tv.screen());
        tv.snapshot("film-probe-1");
        tv.press("right");
        System.out.println(tv.screen());
        tv.press("ok");
        System.out.println(tv.screen());
        tv.snapshot("film-probe-2");
    }
}
