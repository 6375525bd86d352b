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
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi", shadows = LiveExploreTest.ShadowSoLoader.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LiveExploreTest {
    @org.robolectric.annotation.Implements(com.facebook.soloader.SoLoader.class)
    public static class ShadowSoLoader {
        @org.robolectric.annotation.Implementation
        protected static void init(android.content.Context c, int flags) { }
        @org.robolectric.annotation.Implementation
        protected static boolean loadLibrary(String n) { return true; }
    }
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
        tv.waitFor("home", () -> tv.front() != null && !tv.front().getClass().getSimpleName().equals("AuthActivity"));
        System.out.println(tv.screen());
        return tv;
    }

    static void show(Tv tv, String... keys) { for (String k : keys) { android.util.Log.i("EXPLORE", "key " + k); tv.press(k); tv.idle(400); System.out.println("-- " + k + "\n" + tv.screen()); } }

    static String focus(Tv tv) { View f = tv.front().getCurrentFocus(); View d = tv.front().getWindow().getDecorView(); return (f == null ? "null" : f.getClass().getSimpleName() + "#" + f.getId() + " tag=" + f.getTag() + " att=" + f.isAttachedToWindow()) + " decorHasFocus=" + d.hasFocus() + " winfocus=" + d.hasWindowFocus() + " wcf=" + tv.front().getWindow().getCurrentFocus() + " dff=" + d.findFocus() + " act=" + tv.front().getCurrentFocus() + " " + tv.front(); }
    static String chain(Tv tv) throws Exception {
        StringBuilder sb = new StringBuilder();
        java.lang.reflect.Field mf = android.view.ViewGroup.class.getDeclaredField("mFocused"); mf.setAccessible(true);
        View v = tv.front().getWindow().getDecorView();
        while (v != null) {
            sb.append(v.getClass().getSimpleName()).append("#").append(v.getId()).append(v.isFocused() ? "[F]" : "").append(v.isAttachedToWindow() ? "" : "[DETACHED]").append(" > ");
            v = v instanceof android.view.ViewGroup ? (View) mf.get(v) : null;
        }
        return sb.toString();
    }
    static void keys(Tv tv, String... keys) { for (String k : keys) { android.util.Log.i("EXPLORE", "key " + k); tv.press(k); android.util.Log.i("EXPLORE", "after " + k + " focus " + focus(tv)); try { System.out.println("-- " + k + " focus " + focus(tv) + "\n   " + chain(tv)); } catch (Exception e) { throw new RuntimeException(e); } } }

    @Test @org.junit.Ignore
    public void schedule() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = new java.io.PrintStream(new java.io.FileOutputStream("/tmp/live/log3.txt"));
        Tv.backend();
        Constructor<Tv> c = Tv.class.getDeclaredConstructor(); c.setAccessible(true);
        Tv tv = c.newInstance();
        org.robolectric.shadows.ShadowInstrumentation.getInstrumentation().setInTouchMode(false);
        com.mimenix.cliptv.model.Channel ch = new com.mimenix.cliptv.model.Channel(); ch.setId(101); ch.setControl_key_code("1");
        Intent i = new Intent(RuntimeEnvironment.getApplication(), com.mimenix.cliptv.live.player.channels.schedule.v1.TvProgramScheduleActivity.class);
        i.putExtra("CHANNEL", ch);
        tv.open(i);
        System.out.println(chain(tv));
        tv.front().getWindow().getDecorView().getViewTreeObserver().addOnGlobalFocusChangeListener((o, n) -> { System.out.println("FOCUS " + o + " -> " + n); new Throwable().printStackTrace(System.out); });
        tv.idle(1000);
        System.out.println(chain(tv));
        androidx.recyclerview.widget.RecyclerView rv = ((com.mimenix.cliptv.live.player.channels.schedule.v1.TvProgramScheduleActivity) tv.front()).findViewById(id("list")) instanceof com.vn.mimenix.widget.RecyclerViewWrapper ? ((com.vn.mimenix.widget.RecyclerViewWrapper) tv.front().findViewById(id("list"))).getRecyclerView() : null;
        for (int k = 0; k < rv.getChildCount(); k++) { View ch2 = rv.getChildAt(k); System.out.println("child " + rv.getChildAdapterPosition(ch2) + " focused=" + ch2.isFocused() + " " + ((android.widget.TextView) ch2.findViewById(id("title"))).getText()); }
        View live = rv.getChildAt(1);
        System.out.println("touch=" + live.isInTouchMode() + " focusable=" + live.isFocusable() + " rvDesc=" + rv.getDescendantFocusability() + " req=" + live.requestFocus() + " now=" + live.isFocused());
        System.out.println(chain(tv));
    }

    @Test
    public void sdk() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = new java.io.PrintStream(new java.io.FileOutputStream("/tmp/live/log5.txt"));
        String phone = "0911000003";
        Tv.backend().setPaid(phone, 1);
        Tv tv = Tv.signedIn(phone);
        Card card = new Card(); card.setId(103); card.setDataType(Type.LIVE_CHANNEL);
        Intent i = new Intent(RuntimeEnvironment.getApplication(), com.mimenix.cliptv.live.player.LiveTvPlayerActivity.class);
        Bundle b = new Bundle(); b.putSerializable("BUNDER_CARD", card); i.putExtras(b);
        tv.open(i);
        com.branovex.android.player.PlayerView pv = tv.front().findViewById(id("player_view"));
        final com.branovex.android.player.PlayerController pc = pv.getPlayerController();
        System.out.println("PC " + pc + " state " + pc.getPlayerState() + " ps " + pc.getPlaybackState());
        final java.util.List<String> ev = new java.util.ArrayList<>();
        pc.addPlayerListener(new com.branovex.android.player.AbstractPlayerListener() {
            @Override public void onStateChanged(com.branovex.android.player.PlayerController.State s) { ev.add("state " + s + " " + (pc.getPlaybackState() == null ? null : pc.getPlaybackState().url)); }
            @Override public void onError(com.branovex.android.player.exceptions.BranovexPlayerException e) { ev.add("error " + e.getMessage() + " " + (pc.getPlaybackState() == null ? null : pc.getPlaybackState().url)); }
        });
        for (int k = 0; k < 12; k++) { tv.idle(1000); System.out.println("t" + k + " PC " + pv.getPlayerController() + " " + ev); }
        System.out.println(tv.screen());
    }

    @Test @org.junit.Ignore
    public void player() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = new java.io.PrintStream(new java.io.FileOutputStream("/tmp/live/log4.txt"));
        String phone = "0911000002";
        Tv tv = signIn(phone);
        Tv.backend().setPaid(phone, 1);
        Card card = new Card(); card.setId(101); card.setDataType(Type.LIVE_CHANNEL);
        Intent i = new Intent(RuntimeEnvironment.getApplication(), com.mimenix.cliptv.live.player.LiveTvPlayerActivity.class);
        Bundle b = new Bundle(); b.putSerializable("BUNDER_CARD", card); i.putExtras(b);
        tv.open(i);
        tv.idle(1000);
        System.out.println("PLAYER " + tv.screen());
        show(tv, "ok");
        View sel = tv.front().findViewById(id("btn_select")); sel.requestFocus(); show(tv, "ok");
        tv.idle(1000);
        System.out.println("CRYSTAL " + tv.screen());
        for (int rid : new int[]{id("top_channel_menu"), id("channel_list")}) {
            android.app.Fragment f = tv.front().getFragmentManager().findFragmentById(rid);
            androidx.recyclerview.widget.RecyclerView rv = ((com.vn.mimenix.widget.RecyclerViewWrapper) f.getView().findViewById(id("list"))).getRecyclerView();
            System.out.println("RV " + f + " children=" + rv.getChildCount() + " adapter=" + (rv.getAdapter() == null ? -1 : rv.getAdapter().getItemCount()) + " first=" + ((androidx.recyclerview.widget.LinearLayoutManager) rv.getLayoutManager()).findFirstVisibleItemPosition() + " shown=" + rv.isShown() + " h=" + rv.getHeight() + " focusable=" + rv.isFocusable());
        }
        tv.snapshot("crystal");
        keys(tv, "down", "up", "left", "down", "right");
        tv.idle(1000);
        System.out.println("CRYSTAL-OK " + tv.screen());
        show(tv, "back", "down", "right", "right", "ok");
        tv.idle(500);
        System.out.println("QUALITY " + tv.screen());
        show(tv, "back", "down");
        tv.front().findViewById(id("btn_report")).requestFocus();
        show(tv, "ok");
        tv.idle(1000);
        System.out.println("REPORT " + tv.screen());
        tv.snapshot("report");
        show(tv, "ok");
        System.out.println("REPORTED " + tv.screen());
    }

    @Test @org.junit.Ignore
    public void logged() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = new java.io.PrintStream(new java.io.FileOutputStream("/tmp/live/log2.txt"));
        Tv.backend();
        Constructor<Tv> c = Tv.class.getDeclaredConstructor(); c.setAccessible(true);
        Tv tv = c.newInstance();
        org.robolectric.shadows.ShadowInstrumentation.getInstrumentation().setInTouchMode(false);
        Intent i = new Intent(RuntimeEnvironment.getApplication(), com.mimenix.cliptv.live.logged.LoggedActivity.class);
        i.putExtra("CHANNEL_ID", 102);
        tv.open(i);
        tv.idle(500);
        System.out.println(chain(tv));
        keys(tv, "down", "up", "right");
        tv.idle(500);
        System.out.println(tv.screen() + " " + focus(tv));
        keys(tv, "down", "right");
        tv.idle(500);
        System.out.println(tv.screen() + " " + focus(tv));
        keys(tv, "down", "ok");
        tv.idle(500);
        System.out.println(tv.screen() + " " + focus(tv));
    }

    @Test @org.junit.Ignore
    public void explore() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = new java.io.PrintStream(new java.io.FileOutputStream("/tmp/live/log.txt"));
        String phone = "0911000001";
        Tv tv = signIn(phone);
        Tv.backend().setPaid(phone, 1);
        Card card = new Card(); card.setId(1); card.setTitle("Live TV"); card.setDataType(Type.LIVE_CHANNEL);
        Intent i = new Intent(RuntimeEnvironment.getApplication(), LiveTvActivity.class);
        Bundle b = new Bundle(); b.putSerializable("BUNDER_CARD", card); i.putExtras(b);
        tv.open(i);
        tv.idle(1000);
        System.out.println(tv.screen());
        show(tv, "right", "right", "right", "ok");
        tv.idle(1000);
        show(tv, "back", "down", "down", "down", "right", "ok");
        tv.idle(2000);
        System.out.println("PLAYER " + tv.screen());
        show(tv, "down", "ok");
        tv.idle(2000);
        System.out.println("SCHEDULE " + tv.screen());
        tv.snapshot("schedule");
        show(tv, "down", "down", "right", "right", "down", "ok");
        tv.idle(2000);
        System.out.println("AFTER " + tv.screen());
        show(tv, "back");
        show(tv, "down", "right", "ok");
        tv.idle(2000);
        System.out.println("LOGGED " + tv.screen());
        tv.snapshot("logged");
        show(tv, "right", "down", "right", "down", "ok");
        tv.idle(2000);
        System.out.println("END " + tv.screen());
    }
}
