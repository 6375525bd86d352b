package com.mimenix.cliptv.vod.program;

import android.content.Intent;
import com.mimenix.cliptv.ClipTvApplication;
import com.mimenix.cliptv.cards.models.Card;
import com.mimenix.cliptv.model.Type;
import com.mimenix.cliptv.tv.Tv;
import com.mimenix.cliptv.vod.program.detail.ProgramDetailActivity;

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
        Card show = new Card();
        show.setId(301);
        show.setDataType(Type.SHOW);
        tv.open(new Intent(tv.front(), ProgramDetailActivity.class).putExtra("BUNDER_CARD", show));
        System.out.println("fav0 " + ClipTvApplication.getApi().programDetail(301).toBlocking().first().getData().getIs_favorite());
        tv.press("down", "down", "ok");
        System.out.println(tv.screen());
        System.out.println("fav1 " + ClipTvApplication.getApi().programDetail(301).toBlocking().first().getData().getIs_favorite());
        tv.press("back");
        System.out.println(tv.screen());
        tv.open(new Intent(tv.front(), ProgramDetailActivity.class).putExtra("BUNDER_CARD", show));
        tv.idle(1000);
        System.out.println(tv.screen());
    }
}
