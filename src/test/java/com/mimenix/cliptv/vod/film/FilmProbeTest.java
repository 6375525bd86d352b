package com.mimenix.cliptv.vod.film;

import android.app.Application;
import android.content.Intent;

import com.mimenix.cliptv.cards.models.Card;
import com.mimenix.cliptv.tv.Tv;
import com.mimenix.cliptv.vod.film.detail.FilmDetailActivity;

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
        try {
            android.content.ComponentName cn = new android.content.ComponentName(RuntimeEnvironment.getApplication(), com.mimenix.cliptv.auth.AuthActivity.class);
            android.content.IntentFilter f = new android.content.IntentFilter(Intent.ACTION_MAIN);
            f.addCategory(Intent.CATEGORY_LAUNCHER);
            org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(cn);
            org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(cn, f);
        } catch (Exception e) { throw new RuntimeException(e); }
        Tv.backend().setPaid("0911000001", 1);
        Tv tv = Tv.signedIn("0911000001");
        Application app = RuntimeEnvironment.getApplication();
        Card card = new Card();
        com.branovex.android.PlayerSDK.licenseLoader = () -> "test".getBytes();
        card.setId(202);
        card.setDataType(com.mimenix.cliptv.model.Type.FILM);
        tv.open(new Intent(app, FilmDetailActivity.class).putExtra("BUNDER_CARD", card));
        tv.press("ok");
        tv.idle(2000);
        System.out.println(tv.screen());
        tv.snapshot("next-1");
        tv.idle(17000);
        System.out.println(tv.screen());
        tv.idle(3000);
        System.out.println(tv.screen());
    }
}
