package com.mimenix.cliptv.search;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.mimenix.cliptv.auth.AuthActivity;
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
public class SearchExploreTmpTest {
    static int id(String n) { Application a = RuntimeEnvironment.getApplication(); return a.getResources().getIdentifier(n, "id", a.getPackageName()); }
    static void choose(Tv tv, String n) { View v = tv.front().findViewById(id(n)); if (v == null) throw new AssertionError("no " + n + "\n" + tv.screen()); if (v.requestFocus()) tv.press("ok"); else { v.performClick(); tv.settle(); } }
    static Tv signIn(String phone) throws Exception {
        Tv.backend().setPaid(phone, 1);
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
        Tv tv = signIn("0913130001");
        tv.press("ok");
        System.out.println(tv.screen());
        tv.press("back");
        System.out.println(tv.screen());
        tv.press("search");
        // n: row 3 col 2 ; i: row 2 col 3; g row2 col1; h row 2 col2; t row 4 col 2
        tv.press("down","down","right","ok"); // n
        tv.press("up","right","ok"); // i
        tv.press("left","left","ok"); // g
        tv.press("right","ok"); // h
        tv.press("down","down","ok"); // t
        System.out.println(tv.screen());
        tv.snapshot("search-2");
        tv.press("right","right","right","right","right");
        System.out.println(tv.screen());
        tv.press("ok");
        System.out.println(tv.screen());
        tv.snapshot("search-3");
        tv.press("back");
        System.out.println(tv.screen());
        for (int i = 0; i < 5; i++) { tv.press("right"); System.out.println(tv.screen().replaceAll("(?s).*focus", "focus")); }
    }
}
