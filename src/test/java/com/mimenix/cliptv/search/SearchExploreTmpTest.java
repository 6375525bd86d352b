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

    static void key(Tv tv, String label) {
        View k = find(tv.front().getWindow().getDecorView(), label);
        if (k == null || !k.requestFocus()) throw new AssertionError("no key " + label);
        tv.press("ok");
    }
    static View find(View v, String text) {
        if (!v.isShown()) return null;
        if (v instanceof android.widget.TextView && v.isFocusable() && ((android.widget.TextView) v).getText().toString().equals(text)) return v;
        if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) { View f = find(((android.view.ViewGroup) v).getChildAt(i), text); if (f != null) return f; }
        return null;
    }
    static void open(Tv tv, com.mimenix.cliptv.model.Type type) {
        androidx.leanback.widget.VerticalGridView g = findGrid(tv.front().getWindow().getDecorView());
        if (g == null) throw new AssertionError("no grid\n" + tv.screen());
        for (int i = 0; i < g.getChildCount(); i++) {
            View c = g.getChildAt(i);
            com.mimenix.cliptv.cards.models.Card card = (com.mimenix.cliptv.cards.models.Card) ((androidx.leanback.widget.ItemBridgeAdapter.ViewHolder) g.getChildViewHolder(c)).getItem();
            System.out.println("card " + card.getDataType() + " " + card.getTitle() + " " + card.getId());
            if (card.getDataType() == type) { c.requestFocus(); tv.press("ok"); return; }
        }
        throw new AssertionError("no card " + type);
    }
    static androidx.leanback.widget.VerticalGridView findGrid(View v) {
        if (v instanceof androidx.leanback.widget.VerticalGridView) return (androidx.leanback.widget.VerticalGridView) v;
        if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) { androidx.leanback.widget.VerticalGridView f = findGrid(((android.view.ViewGroup) v).getChildAt(i)); if (f != null) return f; }
        return null;
    }
    static void search(Tv tv, String word, com.mimenix.cliptv.model.Type type) {
        tv.open(new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class));
        for (char ch : word.toCharArray()) key(tv, String.valueOf(ch));
        open(tv, type);
        System.out.println(tv.screen());
    }

    @Test
    public void explore() throws Exception {
        Tv tv = signIn("0913130001");
        search(tv, "kitchen", com.mimenix.cliptv.model.Type.SHOW);
        search(tv, "guest", com.mimenix.cliptv.model.Type.CLIP);
        search(tv, "night", com.mimenix.cliptv.model.Type.FILM);
        search(tv, "acoustic", com.mimenix.cliptv.model.Type.LIVE_CHANNEL_SCHEDULE);
        search(tv, "music", com.mimenix.cliptv.model.Type.LIVE_CHANNEL);
    }
}
