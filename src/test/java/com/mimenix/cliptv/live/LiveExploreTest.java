package com.mimenix.cliptv.live;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.mimenix.cliptv.auth.AuthActivity;
import com.mimenix.cliptv.cards.models.Card;
import com.mimenix.cliptv.model.Type;
import com.mimenix.cliptv.tv.Tv;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Constructor;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LiveExploreTest {
    static int id(String n) { Application a = RuntimeEnvironment.getApplication(); return a.getResources().getIdentifier(n, "id", a.getPackageName()); }
    static void choose(Tv tv, String n) { View v = tv.front().findViewById(id(n)); if (v == null) throw new AssertionError("no " + n + "\n" + tv.screen()); if (v.requestFocus()) tv.press("ok"); else { v.performClick(); tv.settle(); } }
    static Tv signIn(String phone) throws Exception {
        Tv.backend();
        Constructor<Tv> c = Tv.class.getDeclaredConstructor(); c.setAccessible(true);
        Tv tv = c.newInstance();
        org.robolectric.shadows.ShadowInstrumentation.getInstrumentation().setInTouchMode(false);
        Application app = RuntimeEnvironment.getApplication();
        tv.open(new Intent(app, AuthActivity.class));
        tv.waitFor("welcome", () -> tv.front().findViewById(id("btn_login")) != null && tv.front().findViewById(id("btn_login")).isShown());
        choose(tv, "btn_login");
        tv.waitFor("phone", () -> tv.front().findViewById(id("next")) != null);
        for (char ch : phone.toCharArray()) tv.press(String.valueOf(ch));
        choose(tv, "next");
        tv.waitFor("otp", () -> tv.front().findViewById(id("number4")) != null);
        for (char ch : Tv.backend().lastOtp(phone).toCharArray()) tv.press(String.valueOf(ch));
        choose(tv, "next");
        tv.waitFor("home", () -> tv.front() != null && tv.front().getClass().getSimpleName().equals("HomeActivity") || tv.front().findViewById(id("btn_try")) != null && tv.front().findViewById(id("btn_try")).isShown());
        System.out.println(tv.screen());
        return tv;
    }

    @Test
    public void explore() throws Exception {
        String phone = "0911000001";
        Tv tv = signIn(phone);
        Tv.backend().setPaid(phone, 1);
        Card card = new Card(); card.setId(1); card.setTitle("Live TV"); card.setDataType(Type.LIVE_CHANNEL);
        Intent i = new Intent(RuntimeEnvironment.getApplication(), LiveTvActivity.class);
        Bundle b = new Bundle(); b.putSerializable("BUNDER_CARD", card); i.putExtras(b);
        tv.open(i);
        tv.idle(1000);
        System.out.println(tv.screen());
        tv.snapshot("live-1");
        for (String k : new String[]{"down", "down", "down", "right", "ok"}) { tv.press(k); tv.idle(300); System.out.println("-- " + k + "\n" + tv.screen()); }
        tv.snapshot("live-2");
    }
}
