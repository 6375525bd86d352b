package com.mimenix.cliptv.tv;

import static org.junit.Assert.*;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Constructor;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w960dp-h540dp-land-television-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TvSelfTest {
    public static class A extends Activity {
        @Override protected void onCreate(Bundle b) {
            super.onCreate(b);
            LinearLayout l = new LinearLayout(this);
            Button one = new Button(this); one.setText("One"); one.setFocusable(true);
            Button two = new Button(this); two.setText("Two"); two.setFocusable(true);
            EditText e = new EditText(this); e.setHint("x");
            two.setOnClickListener(v -> startActivity(new Intent(this, B.class)));
            l.addView(one); l.addView(two); l.addView(e);
            setContentView(l);
        }
        @Override public boolean onKeyDown(int code, android.view.KeyEvent ev) {
            System.out.println("A.onKeyDown " + code);
            return super.onKeyDown(code, ev);
        }
        @Override public void onBackPressed() { System.out.println("A.onBackPressed"); super.onBackPressed(); }
    }
    public static class B extends Activity {
        @Override protected void onCreate(Bundle b) {
            super.onCreate(b);
            Button close = new Button(this); close.setText("Close"); close.setFocusable(true);
            close.setOnClickListener(v -> finish());
            setContentView(close);
        }
    }

    @Test
    public void stack() throws Exception {
        System.out.println("cl=" + Tv.class.getClassLoader() + " backend=" + System.getProperty("cliptv.backend"));
        Constructor<Tv> c = Tv.class.getDeclaredConstructor(); c.setAccessible(true);
        Tv tv = c.newInstance();
        org.robolectric.shadows.ShadowInstrumentation.getInstrumentation().setInTouchMode(false);
        long t0 = System.currentTimeMillis();
        tv.open(new Intent(RuntimeEnvironment.getApplication(), A.class));
        System.out.println("open took " + (System.currentTimeMillis() - t0));
        System.out.println(tv.screen());
        Activity a = tv.front();
        android.view.View d = a.getWindow().getDecorView();
        System.out.println("touch=" + d.isInTouchMode() + " winfocus=" + d.hasWindowFocus() + " findFocus=" + d.findFocus() + " w=" + d.getWidth() + " lr=" + d.isLayoutRequested());
        t0 = System.currentTimeMillis();
        tv.press("right");
        System.out.println("press took " + (System.currentTimeMillis() - t0));
        System.out.println("touch=" + d.isInTouchMode() + " winfocus=" + d.hasWindowFocus() + " findFocus=" + d.findFocus() + " w=" + d.getWidth());
        System.out.println(tv.screen());
        tv.press("right", "5");
        System.out.println(tv.screen());
        tv.type("hello");
        System.out.println(tv.screen());
        tv.press("left", "ok");
        System.out.println(tv.screen());
        System.out.println(tv.snapshot("selftest"));
        tv.press("ok");
        System.out.println(tv.screen());
        tv.press("home");
        System.out.println(tv.screen());
        tv.press("back");
        System.out.println(tv.screen());
        tv.press("back");
        System.out.println(tv.screen());
    }
}
