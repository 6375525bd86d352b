package com.mimenix.cliptv.tv;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.provider.Settings;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewRootImpl;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.cache.common.CacheKey;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.DraweeView;
import com.mimenix.cliptv.backend.BackendServer;
import com.squareup.picasso.LruCache;
import com.squareup.picasso.Picasso;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.function.BooleanSupplier;

/**
 * A TV with its remote, for tests and the start command: the app (started by Robolectric from its
 * manifest) with an activity stack like the TV's, keys sent the way the TV sends them (through the
 * window, so focus moves on the arrows), and the backend replacement on a loopback port.
 * The application is created by Robolectric before a test runs; TvProcess readies each start.
 * One difference from a TV: this host takes views that are not shown yet to be in touch mode, so
 * a focus a screen asks for before its views are shown is lost; the first arrow key then puts the
 * focus on the screen's first control, as the TV does when nothing has the focus.
 */
public final class Tv {

    private static final long WAIT_MS = 15000;

    /** The screen of the TV: 1920x1080 pixels, 960x540 dp. */
    public static final String TV_QUALIFIERS = "w960dp-h540dp-land-television-xhdpi";

    private static BackendServer backend;

    /** The image library's memory cache, which names the images that the screen print shows. */
    private static ImageNames imageNames;

    /** The Tv of this test (a new start of the app closes the activities of the one before). */
    static Tv current;

    /** The stack, bottom first: the app's activities, and other apps the app (or home) opened. */
    private final List<Entry> stack = new ArrayList<>();

    private int toastsSeen;

    /** Threads with a higher id were started since the TV was last quiet; see injecting(). */
    private long threadMark = lastThreadId();

    private Tv() {
    }

    /** Picasso's memory cache (its own LruCache), remembering what each bitmap was loaded from. */
    private static final class ImageNames extends LruCache {
        private final Map<Bitmap, String> loadedFrom = java.util.Collections.synchronizedMap(new WeakHashMap<>());

        ImageNames(Context context) {
            super(context);
        }

        @Override
        public void set(String key, Bitmap bitmap) {
            super.set(key, bitmap);
            loadedFrom.put(bitmap, key.split("\n", 2)[0]);
        }

        /** The file name of the URL, or the drawable's name, that the bitmap was loaded from. */
        String name(Bitmap bitmap) {
            String from = loadedFrom.get(bitmap);
            if (from == null || !from.matches("[0-9]+")) {
                return from == null ? null : from.substring(from.lastIndexOf('/') + 1);
            }
            try {
                return RuntimeEnvironment.getApplication().getResources().getResourceEntryName(Integer.parseInt(from));
            } catch (RuntimeException e) {
                return from;
            }
        }
    }

    private static final class Entry {
        final ActivityController<? extends Activity> controller;
        /** The intent of another app (e.g. the TV's home screen) when controller is null. */
        final Intent outside;
        boolean resumed;
        boolean stopped;

        Entry(ActivityController<? extends Activity> controller, Intent outside) {
            this.controller = controller;
            this.outside = outside;
        }

        Activity activity() {
            return controller != null ? controller.get() : null;
        }
    }

    // ---------------------------------------------------------------- starting

    /**
     * The backend replacement, started once per JVM/sandbox on a free loopback port, with the
     * System property cliptv.backend pointing at it.
     */
    public static synchronized BackendServer backend() {
        if (backend == null) {
            try {
                backend = new BackendServer(0);
            } catch (IOException e) {
                throw new IllegalStateException("The backend replacement did not start", e);
            }
            backend.start();
            System.setProperty("cliptv.backend", backend.getBaseUrl());
        }
        return backend;
    }

    /** Starts the manifest's launcher activity as the TV's launcher does, and settles. */
    public static Tv launch() {
        backend();
        if (current != null) {
            current.closeAll();
        }
        Tv tv = new Tv();
        current = tv;
        RuntimeEnvironment.setQualifiers(TV_QUALIFIERS);
        ShadowInstrumentation.getInstrumentation().setInTouchMode(false);
        Application app = RuntimeEnvironment.getApplication();
        // A TV has a device id (Robolectric leaves ANDROID_ID unset); the app sends it with its requests.
        if (Settings.Secure.getString(app.getContentResolver(), Settings.Secure.ANDROID_ID) == null) {
            Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "7c0a3f1e2b4d5a69");
        }
        if (imageNames == null) {
            imageNames = new ImageNames(app);
            try {
                Field singleton = Picasso.class.getDeclaredField("singleton");
                singleton.setAccessible(true);
                singleton.set(null, null);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            Picasso.setSingletonInstance(new Picasso.Builder(app).memoryCache(imageNames).build());
        }
        PackageManager pm = app.getPackageManager();
        Intent launcher = pm.getLeanbackLaunchIntentForPackage(app.getPackageName());
        if (launcher == null) {
            launcher = pm.getLaunchIntentForPackage(app.getPackageName());
        }
        if (launcher == null) {
            throw new AssertionError("The manifest declares no launcher activity (MAIN with LEANBACK_LAUNCHER or LAUNCHER)");
        }
        launcher.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        tv.toastsSeen = ShadowToast.shownToastCount();
        tv.start(launcher);
        return tv.settle();
    }

    /**
     * Signs the user in through the app's own screens (welcome, phone number, OTP read from the
     * backend) and returns when HomeActivity is in front (a reminder home opens over itself, such
     * as the payment reminder for an account without a package, is dismissed with back).
     */
    public static Tv signedIn(String phone) {
        Tv tv = launch().signIn(phone);
        String home = "com.mimenix.cliptv.home.HomeActivity";
        // Home may open a reminder over itself at once (the payment reminder): back dismisses it.
        for (int i = 0; i < 3 && !tv.isFront(home) && tv.inStack(home); i++) {
            tv.press("back");
        }
        if (!tv.isFront(home)) {
            throw new AssertionError("HomeActivity is not in front after signing in\n" + tv.screen());
        }
        return tv;
    }

    /**
     * From the welcome screen, through the app's own screens (phone number, OTP read from the
     * backend), until HomeActivity is started (a reminder may be in front of it).
     */
    public Tv signIn(String phone) {
        Tv tv = this;
        tv.waitFor("the welcome screen", () -> tv.visibleView(id("btn_login")) != null);
        tv.choose(id("btn_login"));
        tv.waitFor("the phone number screen", () -> tv.visibleView(id("number")) != null && tv.visibleView(id("next")) != null);
        tv.press(digits(phone));
        tv.choose(id("next"));
        tv.waitFor("the OTP screen", () -> tv.visibleView(id("number4")) != null);
        String otp = backend().lastOtp(phone);
        if (otp == null) {
            throw new AssertionError("The backend issued no OTP for " + phone + "\n" + tv.screen());
        }
        tv.press(digits(otp));
        tv.choose(id("next"));
        String home = "com.mimenix.cliptv.home.HomeActivity";
        tv.waitFor("the home screen", () -> tv.inStack(home)
                || tv.visibleView(id("btn_try")) != null && tv.isFront("com.mimenix.cliptv.auth.AuthActivity"));
        if (!tv.inStack(home)) {
            // The trial welcome (TrialSuccessFragment) goes on to home with its button.
            tv.choose(id("btn_try"));
            tv.waitFor("the home screen", () -> tv.inStack(home));
        }
        return tv;
    }

    /** Starts a screen directly (an explicit intent), on top of the current one, and settles. */
    public Tv open(Intent intent) {
        start(intent);
        return settle();
    }

    // ---------------------------------------------------------------- the remote

    /**
     * Remote keys: up down left right ok back menu home search 0-9, or a raw KeyEvent code as
     * "#1004". Each goes to the front window as key down and up, then the TV settles. "home" is
     * the system's key: the TV's home screen comes in front ("back" there returns to the app).
     */
    public Tv press(String... keys) {
        for (String key : keys) {
            int code = keyCode(key);
            Entry top = top();
            if (code == KeyEvent.KEYCODE_HOME) {
                toOutside(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME));
            } else if (top != null && top.controller == null) {
                if (code == KeyEvent.KEYCODE_BACK) {
                    stack.remove(top);
                    resumeTop();
                }
            } else if (top != null) {
                long down = SystemClock.uptimeMillis();
                send(top.activity(), new KeyEvent(down, down, KeyEvent.ACTION_DOWN, code, 0));
                idleMain();
                send(top.activity(), new KeyEvent(down, SystemClock.uptimeMillis(), KeyEvent.ACTION_UP, code, 0));
            }
            settle();
        }
        return this;
    }

    /** A key the app injected (TvInput): to the front window, as the remote's keys go. */
    void injected(KeyEvent event) {
        Activity front = front();
        if (front != null) {
            send(front, event);
        }
    }

    /** Types into the focused EditText, one character after another, and settles. */
    public Tv type(String text) {
        Activity front = front();
        View focus = front != null ? front.getWindow().getDecorView().findFocus() : null;
        if (!(focus instanceof EditText)) {
            throw new AssertionError("No text field has the focus\n" + screen());
        }
        EditText field = (EditText) focus;
        for (char c : text.toCharArray()) {
            int at = Math.max(field.getSelectionEnd(), 0);
            field.getText().insert(Math.min(at, field.getText().length()), String.valueOf(c));
        }
        return settle();
    }

    /** Lets ms of the TV's time pass (delayed work falls due), then settles. */
    public Tv idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        return settle();
    }

    // ---------------------------------------------------------------- settling

    /**
     * Runs the main looper until quiet: pending backend calls and the front window's Fresco images
     * are waited for (up to 15 s), started activities are launched and finished ones dropped.
     */
    public Tv settle() {
        long end = System.currentTimeMillis() + WAIT_MS;
        while (true) {
            idleMain();
            boolean changed = launchStarted() | dropFinished();
            if (!changed) {
                layout();
                if (pendingRequests() == 0 && shadowOf(Looper.getMainLooper()).isIdle() && !injecting() && !loadingImages()) {
                    threadMark = lastThreadId();
                    break;
                }
            }
            if (System.currentTimeMillis() > end) {
                break;
            }
            if (changed) {
                continue;
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                break;
            }
        }
        return this;
    }

    /** settle() repeatedly until the condition holds; AssertionError (with the screen) after 15 s. */
    public Tv waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + WAIT_MS;
        while (true) {
            settle();
            if (condition.getAsBoolean()) {
                return this;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("Waited 15 s for " + what + "\n" + screen());
            }
            // Time passes on the TV too while it waits.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    // ---------------------------------------------------------------- looking at the screen

    /** The activity in front, or null while another app (e.g. the TV's home screen) is in front. */
    public Activity front() {
        Entry top = top();
        return top != null ? top.activity() : null;
    }

    /** The activity in front, asserted to be of this type. */
    public <T extends Activity> T front(Class<T> type) {
        Activity front = front();
        if (!type.isInstance(front)) {
            throw new AssertionError("Expected " + type.getSimpleName() + " in front\n" + screen());
        }
        return type.cast(front);
    }

    /**
     * The front activity's class and fragments, its visible texts (one a line), the focused view,
     * and the toasts shown since the last look.
     */
    public String screen() {
        StringBuilder out = new StringBuilder();
        Entry top = top();
        if (top == null) {
            out.append("== (no activity: the app is closed)\n");
        } else if (top.controller == null) {
            out.append("== (outside the app: ").append(describe(top.outside)).append("; back returns)\n");
        } else {
            Activity a = top.activity();
            out.append("== ").append(a.getClass().getName().replace("com.mimenix.cliptv.", ""));
            List<String> fragments = new ArrayList<>();
            for (Fragment f : a.getFragmentManager().getFragments()) {
                if (f.isAdded() && f.isVisible()) {
                    fragments.add(f.getClass().getSimpleName());
                }
            }
            if (!fragments.isEmpty()) {
                out.append(" ").append(fragments);
            }
            out.append("\n");
            View decor = a.getWindow().getDecorView();
            boolean[] loading = new boolean[1];
            texts(decor, out, loading);
            if (loading[0]) {
                out.append("  (loading)\n");
            }
            View focus = a.getWindow().getDecorView().findFocus();
            out.append("  focus: ").append(focus != null ? focused(focus) : "none").append("\n");
        }
        int toasts = ShadowToast.shownToastCount();
        if (toasts > toastsSeen) {
            android.widget.Toast toast = ShadowToast.getLatestToast();
            String text = ShadowToast.getTextOfLatestToast();
            if (text == null && toast != null && toast.getView() != null) {
                // a toast with a view of its own (the SuperToast stand-in)
                StringBuilder inner = new StringBuilder();
                texts(toast.getView(), inner, new boolean[1]);
                text = inner.toString().trim();
            }
            out.append("  toast: ").append(text).append("\n");
        }
        toastsSeen = toasts;
        return out.toString();
    }

    /** True when the focus of the front activity is on the view with this id or inside it. */
    public boolean focusIn(int id) {
        Activity front = front();
        View v = front != null ? front.getWindow().getDecorView().findFocus() : null;
        for (; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.getId() == id) {
                return true;
            }
        }
        return false;
    }

    /** True when a visible TextView (or Button) in the front activity shows this text (contains). */
    public boolean shows(String text) {
        Activity front = front();
        return front != null && findText(front.getWindow().getDecorView(), text);
    }

    /** A PNG of the front window once its images have faded in, as target/screens/NAME.png. Draws with the test's graphics mode. */
    public File snapshot(String name) {
        Activity front = front();
        if (front == null) {
            throw new AssertionError("No activity of the app is in front\n" + screen());
        }
        View decor = front.getWindow().getDecorView();
        int w = decor.getWidth();
        int h = decor.getHeight();
        if (w <= 0 || h <= 0) {
            android.util.DisplayMetrics m = front.getResources().getDisplayMetrics();
            decor.measure(View.MeasureSpec.makeMeasureSpec(m.widthPixels, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(m.heightPixels, View.MeasureSpec.EXACTLY));
            decor.layout(0, 0, m.widthPixels, m.heightPixels);
            w = m.widthPixels;
            h = m.heightPixels;
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        // The TV draws a frame as soon as an image arrives, and the next ones while Fresco fades it in;
        // this host draws none before now, so a first frame and the fade's time (Fresco's default) come first.
        decor.draw(new Canvas(bitmap));
        idle(GenericDraweeHierarchyBuilder.DEFAULT_FADE_DURATION);
        bitmap.eraseColor(0);
        decor.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        File file = new File(dir, name.endsWith(".png") ? name : name + ".png");
        try (OutputStream os = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        } catch (IOException e) {
            throw new IllegalStateException("Could not write " + file, e);
        }
        return file.getAbsoluteFile();
    }

    // ---------------------------------------------------------------- the activity stack

    private Entry top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1);
    }

    private boolean inStack(String className) {
        for (Entry e : stack) {
            if (e.activity() != null && e.activity().getClass().getName().equals(className)) {
                return true;
            }
        }
        return false;
    }

    private boolean isFront(String className) {
        Activity front = front();
        return front != null && front.getClass().getName().equals(className);
    }

    /** Starts an intent as the system would: an activity of the app, or another app in front. */
    private void start(Intent intent) {
        Application app = RuntimeEnvironment.getApplication();
        ComponentName component = intent.getComponent();
        if (component == null) {
            ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
            if (info != null && info.activityInfo != null) {
                component = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
            }
        }
        Class<? extends Activity> type = component != null ? activityClass(component.getClassName()) : null;
        if (type == null) {
            toOutside(intent);
            return;
        }
        int flags = intent.getFlags();
        int launchMode = ActivityInfo.LAUNCH_MULTIPLE;
        try {
            launchMode = app.getPackageManager().getActivityInfo(new ComponentName(app, type), 0).launchMode;
        } catch (PackageManager.NameNotFoundException e) {
            // Not in the manifest: a standard activity.
        }
        boolean singleTop = (flags & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0 || launchMode == ActivityInfo.LAUNCH_SINGLE_TOP;
        boolean clearTop = (flags & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0
                || launchMode == ActivityInfo.LAUNCH_SINGLE_TASK || launchMode == ActivityInfo.LAUNCH_SINGLE_INSTANCE;
        if (launchMode == ActivityInfo.LAUNCH_SINGLE_TASK || launchMode == ActivityInfo.LAUNCH_SINGLE_INSTANCE) {
            singleTop = true;
        }
        // A singleTask or singleInstance activity is started as with FLAG_ACTIVITY_NEW_TASK.
        boolean clearTask = (flags & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0
                && ((flags & Intent.FLAG_ACTIVITY_NEW_TASK) != 0 || launchMode == ActivityInfo.LAUNCH_SINGLE_TASK
                || launchMode == ActivityInfo.LAUNCH_SINGLE_INSTANCE);

        List<Entry> old = new ArrayList<>();
        if (clearTask) {
            old.addAll(stack);
        } else if (clearTop) {
            int found = -1;
            for (int i = stack.size() - 1; i >= 0; i--) {
                if (type.isInstance(stack.get(i).activity()) && stack.get(i).activity().getClass() == type) {
                    found = i;
                    break;
                }
            }
            if (found >= 0) {
                old.addAll(stack.subList(found + 1, stack.size()));
                Entry existing = stack.get(found);
                if (singleTop) {
                    stack.removeAll(old);
                    pauseTop(old);
                    close(old);
                    deliverNewIntent(existing, intent);
                    return;
                }
                old.add(existing);
            }
        } else if (singleTop) {
            Entry top = top();
            if (top != null && top.activity() != null && top.activity().getClass() == type) {
                deliverNewIntent(top, intent);
                return;
            }
        }
        pauseTop(old);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
        Entry entry = new Entry(controller, null);
        stack.removeAll(old);
        stack.add(entry);
        controller.setup();
        // This host's Activity answers getCurrentFocus() with what it is told; the screens read it.
        Activity activity = controller.get();
        View decor = activity.getWindow().getDecorView();
        decor.getViewTreeObserver().addOnGlobalFocusChangeListener((from, to) -> Shadows.shadowOf(activity).setCurrentFocus(to));
        Shadows.shadowOf(activity).setCurrentFocus(decor.findFocus());
        controller.windowFocusChanged(true);
        entry.resumed = true;
        close(old);
        stopBelow();
    }

    private void deliverNewIntent(Entry entry, Intent intent) {
        entry.controller.newIntent(intent);
        resumeTop();
    }

    /** Another app comes in front: the app's front activity is paused and stopped. */
    private void toOutside(Intent intent) {
        pauseTop(new ArrayList<>());
        stack.add(new Entry(null, intent));
        stopBelow();
    }

    /** Pauses the front activity unless it is among those about to be closed. */
    private void pauseTop(List<Entry> closing) {
        Entry top = top();
        if (top != null && top.controller != null && top.resumed && !closing.contains(top)) {
            top.controller.windowFocusChanged(false);
            top.controller.pause();
            top.resumed = false;
        }
    }

    /** Stops every activity under the front one (they are hidden). */
    private void stopBelow() {
        for (int i = 0; i < stack.size() - 1; i++) {
            Entry e = stack.get(i);
            if (e.controller == null || e.stopped) {
                continue;
            }
            if (e.resumed) {
                e.controller.windowFocusChanged(false);
                e.controller.pause();
                e.resumed = false;
            }
            e.controller.saveInstanceState(new Bundle());
            e.controller.stop();
            e.stopped = true;
        }
    }

    /** Brings the front activity of the stack back: restarted if stopped, then resumed. */
    private void resumeTop() {
        Entry top = top();
        if (top == null || top.controller == null) {
            return;
        }
        if (top.stopped) {
            top.controller.restart();
            top.stopped = false;
        }
        if (!top.resumed) {
            top.controller.resume();
            top.controller.windowFocusChanged(true);
            top.resumed = true;
        }
    }

    private void close(List<Entry> entries) {
        for (Entry e : entries) {
            stack.remove(e);
            if (e.controller != null) {
                stopAnimations(e.activity().getWindow().getDecorView());
                e.controller.close();
            }
        }
    }

    /** Closes every activity, as when the app's process ends. */
    private void closeAll() {
        List<Entry> all = new ArrayList<>(stack);
        java.util.Collections.reverse(all);
        for (Entry e : all) {
            try {
                close(java.util.Collections.singletonList(e));
            } catch (RuntimeException ex) {
                stack.remove(e);
            }
        }
        stack.clear();
    }

    /** Launches the activities the app started since the last look. True when there was one. */
    private boolean launchStarted() {
        boolean any = false;
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            start(intent);
            any = true;
        }
        return any;
    }

    /** Drops the activities that called finish(); the one under a finished front comes back. */
    private boolean dropFinished() {
        boolean any = false;
        for (int i = stack.size() - 1; i >= 0; i--) {
            Entry e = stack.get(i);
            Activity a = e.activity();
            if (a == null || !a.isFinishing()) {
                continue;
            }
            any = true;
            boolean wasTop = e == top();
            if (wasTop && e.resumed) {
                e.controller.windowFocusChanged(false);
                e.controller.pause();
                e.resumed = false;
            }
            stack.remove(e);
            if (wasTop) {
                resumeTop();
            }
            stopAnimations(a.getWindow().getDecorView());
            e.controller.close();
        }
        return any;
    }

    /**
     * A closed window's views are not drawn any more, so on the TV their view animations never end;
     * this host runs them on without drawing: they are stopped, unheard, as the activity closes.
     */
    private static void stopAnimations(View v) {
        if (v.getAnimation() != null) {
            v.getAnimation().setAnimationListener(null);
            v.clearAnimation();
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                stopAnimations(((ViewGroup) v).getChildAt(i));
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(String name) {
        if (!name.startsWith(RuntimeEnvironment.getApplication().getPackageName() + ".")
                && RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(new Intent().setClassName(RuntimeEnvironment.getApplication(), name), 0).isEmpty()) {
            return null;
        }
        try {
            Class<?> c = Class.forName(name, false, Tv.class.getClassLoader());
            return Activity.class.isAssignableFrom(c) ? (Class<? extends Activity>) c : null;
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    // ---------------------------------------------------------------- helpers

    private static void idleMain() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets a frame pass when a window waits for layout, so focus moves and drawing see sizes. */
    private void layout() {
        Activity front = front();
        if (front != null && front.getWindow().getDecorView().isLayoutRequested()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    /** True while a Fresco view of the front window waits for its image: its controller holds the fetch until it is set. */
    private boolean loadingImages() {
        Activity front = front();
        return front != null && loadingImages(front.getWindow().getDecorView());
    }

    private static boolean loadingImages(View v) {
        if (v instanceof DraweeView && ((DraweeView<?>) v).getController() instanceof AbstractDraweeController) {
            Object controller = ((DraweeView<?>) v).getController();
            if (ReflectionHelpers.<Boolean>getField(controller, "mIsAttached") && ReflectionHelpers.getField(controller, "mDataSource") != null) {
                return true;
            }
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (loadingImages(((ViewGroup) v).getChildAt(i))) {
                return true;
            }
        }
        return false;
    }

    /**
     * True while a thread started since the TV was last quiet is about to inject keys (the app's
     * util.KeyEventUtil sends them from threads of their own) or has not begun to run yet (the
     * native renderer's daemon threads have no Java frames either).
     */
    private boolean injecting() {
        for (java.util.Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
            if (e.getKey().getId() <= threadMark || !e.getKey().isAlive()) {
                continue;
            }
            if (e.getValue().length == 0 && !e.getKey().isDaemon()) {
                return true;
            }
            for (StackTraceElement frame : e.getValue()) {
                if (frame.getClassName().startsWith("com.mimenix.cliptv.util.KeyEventUtil")
                        || frame.getMethodName().startsWith("sendKey") && frame.getClassName().equals("android.app.Instrumentation")) {
                    return true;
                }
            }
        }
        return false;
    }

    private static long lastThreadId() {
        long last = 0;
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            last = Math.max(last, t.getId());
        }
        return last;
    }

    /** Calls the app's RequestLoader is still waiting for (its running-calls list). */
    private static int pendingRequests() {
        try {
            Class<?> loader = Class.forName("com.vn.mimenix.net.RequestLoader", true, Tv.class.getClassLoader());
            Object instance = staticField(loader, "instance");
            if (instance == null) {
                return 0;
            }
            Field entries = loader.getDeclaredField("entries");
            entries.setAccessible(true);
            List<?> list = (List<?>) entries.get(instance);
            synchronized (instance) {
                return list.size();
            }
        } catch (ReflectiveOperationException e) {
            return 0;
        }
    }

    static Object staticField(Class<?> c, String name) throws ReflectiveOperationException {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(null);
    }

    /** Sends a key into the window the way the TV's input does (focus moves on the arrows). */
    private static void send(Activity activity, KeyEvent event) {
        ViewRootImpl root = activity.getWindow().getDecorView().getViewRootImpl();
        if (root != null) {
            root.dispatchKeyFromIme(event);
        } else {
            activity.dispatchKeyEvent(event);
        }
    }

    static int keyCode(String key) {
        switch (key.toLowerCase(java.util.Locale.ROOT)) {
            case "up":
                return KeyEvent.KEYCODE_DPAD_UP;
            case "down":
                return KeyEvent.KEYCODE_DPAD_DOWN;
            case "left":
                return KeyEvent.KEYCODE_DPAD_LEFT;
            case "right":
                return KeyEvent.KEYCODE_DPAD_RIGHT;
            case "ok":
                return KeyEvent.KEYCODE_DPAD_CENTER;
            case "back":
                return KeyEvent.KEYCODE_BACK;
            case "menu":
                return KeyEvent.KEYCODE_MENU;
            case "home":
                return KeyEvent.KEYCODE_HOME;
            case "search":
                return KeyEvent.KEYCODE_SEARCH;
            default:
                if (key.length() == 1 && key.charAt(0) >= '0' && key.charAt(0) <= '9') {
                    return KeyEvent.KEYCODE_0 + (key.charAt(0) - '0');
                }
                if (key.startsWith("#")) {
                    try {
                        return Integer.parseInt(key.substring(1));
                    } catch (NumberFormatException e) {
                        // falls through
                    }
                }
                throw new IllegalArgumentException("Unknown remote key: " + key);
        }
    }

    /** "0912" -> {"0", "9", "1", "2"}. */
    static String[] digits(String number) {
        String[] keys = new String[number.length()];
        for (int i = 0; i < keys.length; i++) {
            keys[i] = String.valueOf(number.charAt(i));
        }
        return keys;
    }

    private static int id(String name) {
        Application app = RuntimeEnvironment.getApplication();
        return app.getResources().getIdentifier(name, "id", app.getPackageName());
    }

    /** The view with this id, when shown in the front activity. */
    private View visibleView(int id) {
        Activity front = front();
        if (front == null || id == 0) {
            return null;
        }
        View v = front.findViewById(id);
        return v != null && v.isShown() ? v : null;
    }

    /** Moves the focus to a button and presses ok on it, as a user does with the arrows. */
    private void choose(int id) {
        View v = visibleView(id);
        if (v == null) {
            throw new AssertionError("No such view on screen: " + id + "\n" + screen());
        }
        if (v.requestFocus()) {
            press("ok");
        } else {
            v.performClick();
            settle();
        }
    }

    private static void texts(View v, StringBuilder out, boolean[] loading) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof ProgressBar && ((ProgressBar) v).isIndeterminate()) {
            loading[0] = true;
        }
        if (v instanceof TextView) {
            CharSequence text = ((TextView) v).getText();
            if (text != null && text.length() > 0) {
                out.append("  ").append(describe(v)).append("\n");
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                texts(g.getChildAt(i), out, loading);
            }
        }
    }

    private static boolean findText(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.toString().contains(text)) {
                return true;
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                if (findText(g.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The focused view, then the texts it holds (a card's title and status), or for a view that
     * shows only images, their names: e.g. MainMenuCardView [menu-2.png].
     */
    private static String focused(View v) {
        StringBuilder s = new StringBuilder(describe(v));
        if (v instanceof ViewGroup) {
            List<String> held = new ArrayList<>();
            held(v, held, false);
            if (held.isEmpty()) {
                held(v, held, true);
            }
            for (String h : held) {
                s.append(" ").append(h);
            }
        }
        return s.toString();
    }

    private static void held(View v, List<String> out, boolean images) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (!images && v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add("\"" + ((TextView) v).getText() + "\"");
        }
        if (images && v instanceof ImageView) {
            String name = null;
            if (v instanceof DraweeView && ((DraweeView<?>) v).getController() instanceof PipelineDraweeController) {
                // Fresco's view: the image its controller asks for.
                try {
                    Method key = PipelineDraweeController.class.getDeclaredMethod("getCacheKey");
                    key.setAccessible(true);
                    CacheKey cacheKey = (CacheKey) key.invoke(((DraweeView<?>) v).getController());
                    name = cacheKey != null ? cacheKey.getUriString() : null;
                    name = name != null ? name.substring(name.lastIndexOf('/') + 1) : null;
                } catch (ReflectiveOperationException e) {
                    // none
                }
            } else if (((ImageView) v).getDrawable() instanceof BitmapDrawable && imageNames != null) {
                name = imageNames.name(((BitmapDrawable) ((ImageView) v).getDrawable()).getBitmap());
            }
            if (name != null) {
                out.add("[" + name + "]");
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                held(g.getChildAt(i), out, images);
            }
        }
    }

    /** e.g. Button btn_login "Log in". */
    private static String describe(View v) {
        StringBuilder s = new StringBuilder(v.getClass().getSimpleName());
        if (v.getId() != View.NO_ID) {
            try {
                s.append(" ").append(v.getResources().getResourceEntryName(v.getId()));
            } catch (RuntimeException e) {
                // an id made in code
            }
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            s.append(" \"").append(((TextView) v).getText()).append("\"");
        }
        return s.toString();
    }

    private static String describe(Intent intent) {
        if (intent.hasCategory(Intent.CATEGORY_HOME)) {
            return "the TV's home screen";
        }
        return intent.toUri(0);
    }
}
