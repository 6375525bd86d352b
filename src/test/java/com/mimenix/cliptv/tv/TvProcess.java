package com.mimenix.cliptv.tv;

import com.facebook.soloader.SoLoader;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Semaphore;

/**
 * Readies every Robolectric test as a new start of the app's process, before Robolectric creates
 * the application (registered in META-INF/services):
 * - switches off the native libraries this host does not have, and nothing else: the player
 *   SDK's (CLLibraryLoader.ENABLED) and the image library's (Fresco's SoLoader in its test mode,
 *   which it offers for hosts without them; its pipeline then runs in Fresco's Java mode, see
 *   ShadowImagePipelineExperiments);
 * - starts the backend replacement and points cliptv.backend at it, so the application's first
 *   calls already go there and never to an outside host;
 * - puts the process-wide state the app keeps in static fields back as a new process has it:
 *   Robolectric keeps the loaded classes, and with them their static fields, from one test to the
 *   next, so without this a test would see the account, the EventBus subscribers, the HTTP
 *   session and the running calls of the tests before it.
 * Each entry is looked up by name, so classes that are not built yet are skipped.
 */
public class TvProcess implements TestEnvironmentLifecyclePlugin {

    /** False until the first test of this sandbox: before it, every static field is as new. */
    private static boolean started;

    @Override
    public void onSetupApplicationState() {
        set("com.branovex.android.player.CLLibraryLoader", "ENABLED", false);
        SoLoader.setInTestMode();
        // The setting is the JVM's, and each Robolectric sandbox has a backend of its own.
        System.setProperty("cliptv.backend", Tv.backend().getBaseUrl());
        if (!started) {
            // Nothing to put back yet; and the classes must not be set up here before the main
            // looper of the sandbox exists (PlayerSDK makes a Handler as it loads).
            started = true;
            return;
        }
        Tv.current = null;

        cancelRunningCalls();
        set("com.vn.mimenix.net.RequestLoader", "instance", null);
        set("com.vn.mimenix.net.ApiService", "sharedClient", null);
        set("org.greenrobot.eventbus.EventBus", "defaultInstance", null);

        set("com.vn.mimenix.base.VegaApplication", "instance", null);
        set("com.mimenix.cliptv.ClipTvApplication", "account", null);
        set("com.mimenix.cliptv.ClipTvApplication", "sdkAccountObject", null);
        set("com.mimenix.cliptv.ClipTvApplication", "singletonApi", null);
        set("com.mimenix.cliptv.ClipTvApplication", "mReview", false);
        set("com.mimenix.cliptv.shared.MemoryShared", "instance", null);
        set("com.mimenix.cliptv.shared.RemoteNavigator", "instance", null);
        set("com.mimenix.cliptv.shared.FontHelperShared", "instance", null);
        set("com.mimenix.cliptv.util.GaUtil", "instant", null);
        set("com.mimenix.webvttparser.SpriteSheetManager", "instance", null);
        set("vn.com.mimenix.cliptvsdk.util.GAUtil", "instant", null);
        set("vn.com.mimenix.cliptvsdk.util.TransferData", "insant", null);
        set("vn.com.mimenix.cliptvsdk.SDKClipTV", "instance", null);

        String sdk = "com.branovex.android.PlayerSDK";
        set(sdk, "ctx", null);
        set(sdk, "initialized", false);
        set(sdk, "initializerCreated", false);
        set(sdk, "initializerError", null);
        set(sdk, "licenseLoader", null);
        set(sdk, "DEFAULT_KEY_STORE", null);
        set(sdk, "CONNECTIVITY_CHECKER", null);
        set(sdk, "TRACK_TYPE_PROVIDER", null);
        for (String registry : new String[]{"trackRendererPlugins", "playerPlugins", "downloadablePlugins",
                "playerViewPlugins", "playerControllerPlugins", "pluginRegistry", "registeredPlugins"}) {
            clear(sdk, registry);
        }
        // A test that ends before the SDK's start finished leaves its start lock taken.
        try {
            Semaphore lock = (Semaphore) Tv.staticField(load(sdk), "initializerLock");
            lock.drainPermits();
            lock.release();
        } catch (ReflectiveOperationException | LinkageError e) {
            // not built yet
        }
        // As the SDK's class does when it first loads: its default player plugin comes first.
        try {
            load(sdk).getMethod("register", load("com.branovex.android.Plugin"))
                    .invoke(null, load("com.branovex.android.player.DefaultPlayerPlugin").getDeclaredConstructor().newInstance());
        } catch (ReflectiveOperationException | LinkageError e) {
            // not built yet
        }
    }

    /** Unsubscribes the calls the tests before left running, so none reports into this one. */
    private static void cancelRunningCalls() {
        try {
            Object loader = Tv.staticField(load("com.vn.mimenix.net.RequestLoader"), "instance");
            if (loader == null) {
                return;
            }
            Field entries = loader.getClass().getDeclaredField("entries");
            entries.setAccessible(true);
            List<?> list = (List<?>) entries.get(loader);
            synchronized (loader) {
                for (Object entry : list) {
                    Field subscriber = entry.getClass().getDeclaredField("subscriber");
                    subscriber.setAccessible(true);
                    Object s = subscriber.get(entry);
                    if (s != null) {
                        Method unsubscribe = s.getClass().getMethod("unsubscribe");
                        unsubscribe.setAccessible(true);
                        unsubscribe.invoke(s);
                    }
                }
                list.clear();
            }
        } catch (ReflectiveOperationException | LinkageError e) {
            // not built yet
        }
    }

    private static Class<?> load(String name) throws ClassNotFoundException {
        return Class.forName(name, true, TvProcess.class.getClassLoader());
    }

    private static void set(String className, String field, Object value) {
        try {
            Field f = load(className).getDeclaredField(field);
            f.setAccessible(true);
            f.set(null, value);
        } catch (ReflectiveOperationException | LinkageError e) {
            // not built yet
        }
    }

    private static void clear(String className, String field) {
        try {
            Object value = Tv.staticField(load(className), field);
            if (value instanceof Collection) {
                ((Collection<?>) value).clear();
            } else if (value instanceof Map) {
                ((Map<?, ?>) value).clear();
            }
        } catch (ReflectiveOperationException | LinkageError e) {
            // not built yet
        }
    }
}
