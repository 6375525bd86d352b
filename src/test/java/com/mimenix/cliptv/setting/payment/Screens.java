package com.mimenix.cliptv.setting.payment;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mimenix.cliptv.tv.Tv;

import org.robolectric.RuntimeEnvironment;

/** What the payment tests do with the remote on the payment screens. */
public final class Screens {

    private Screens() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public static Intent intent(Class<? extends Activity> screen) {
        return new Intent(app(), screen);
    }

    /** The shown view with this id in the front activity, or null. */
    public static View view(Tv tv, String id) {
        Activity front = tv.front();
        View v = front == null ? null : front.findViewById(app().getResources().getIdentifier(id, "id", app().getPackageName()));
        return v != null && v.isShown() ? v : null;
    }

    /** True when the front activity shows a fragment of this type in its content_container. */
    public static boolean shownFragment(Tv tv, Class<? extends Fragment> type) {
        Activity front = tv.front();
        Fragment f = front == null ? null : front.getFragmentManager().findFragmentById(
                app().getResources().getIdentifier("content_container", "id", app().getPackageName()));
        return type.isInstance(f) && f.isVisible();
    }

    public static String text(Tv tv, String id) {
        return ((TextView) view(tv, id)).getText().toString();
    }

    /** Moves the focus to the view with this id and presses ok, as the user does with the arrows. */
    public static Tv choose(Tv tv, String id) {
        return ok(tv, view(tv, id), id);
    }

    /** The same for the shown, focusable key or button that reads text (e.g. a keyboard key). */
    public static Tv chooseText(Tv tv, String text) {
        return ok(tv, find(tv.front().getWindow().getDecorView(), text), text);
    }

    /** Presses the remote's digit keys for each digit of the text. */
    public static Tv digits(Tv tv, String number) {
        for (char c : number.toCharArray()) {
            tv.press(String.valueOf(c));
        }
        return tv;
    }

    private static Tv ok(Tv tv, View v, String what) {
        assertTrue("Nothing to choose: " + what + "\n" + tv.screen(), v != null && v.requestFocus());
        return tv.press("ok");
    }

    private static View find(View v, String text) {
        if (!v.isShown()) {
            return null;
        }
        if (v instanceof TextView && v.isFocusable() && ((TextView) v).getText().toString().equals(text)) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
