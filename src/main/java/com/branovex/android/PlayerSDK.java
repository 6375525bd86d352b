package com.branovex.android;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.branovex.LicenseLoader;
import com.branovex.ManifestLicenseLoader;
import com.branovex.analytics.Crashlog;
import com.branovex.android.drm.Drm;
import com.branovex.android.drm.DrmUtils;
import com.branovex.android.drm.KeyStore;
import com.branovex.android.drm.SharedPreferencesKeyStore;
import com.branovex.android.network.ConnectivityCheck;
import com.branovex.android.network.DefaultConnectivityCheck;
import com.branovex.android.network.DefaultHttpDataSourceBuilder;
import com.branovex.android.network.HttpDataSourceBuilder;
import com.branovex.android.network.UserAgent;
import com.branovex.android.player.CLLibraryLoader;
import com.branovex.android.player.DefaultPlayerPlugin;
import com.branovex.android.player.DefaultTrackTypeProvider;
import com.branovex.android.player.PlayerControllerPlugin;
import com.branovex.android.player.PlayerPlugin;
import com.branovex.android.player.PlayerViewPlugin;
import com.branovex.android.player.TrackRendererPlugin;
import com.branovex.android.player.TrackTypeProvider;
import com.branovex.android.player.exceptions.BranovexPlayerException;
import com.branovex.android.subtitles.SubtitlesPreviewBuilder;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

/**
 * Gives you access to the low level aspects of the SDK like loading of essential libraries.
 */
public final class PlayerSDK {
  /**
   * A list of all known devices where fast bitrate switching is disabled.
   */
  private static final Device[] FAST_BITRATE_SWITCHING_BLACKLIST = {
          new Device("samsung", "Nexus 10")
  };
  /**
   * Accepts cookies only from the server that set them. It is installed process-wide after
   * initialization, and only if no CookieHandler is set yet.
   */
  private static final CookieManager defaultCookieManager;

  private static Context ctx;

  private static boolean initialized;

  private static boolean initializerCreated;

  private static Throwable initializerError;

  /**
   * Handler on the main thread.
   */
  private static Handler uiHandler;

  private static final List<TrackRendererPlugin> trackRendererPlugins;
  private static final List<PlayerPlugin> playerPlugins;
  private static final List<Object> downloadablePlugins;
  private static final List<PlayerViewPlugin> playerViewPlugins;
  private static final List<PlayerControllerPlugin> playerControllerPlugins;
  private static final Map<Class, Plugin> pluginRegistry;
  /**
   * Fair semaphore with one permit. The initializer thread holds it until postLicenseLoading
   * finishes or loading fails. Waiters acquire and release it just to wait for that point.
   */
  private static final Semaphore initializerLock;

  static {
    uiHandler = new Handler(Looper.getMainLooper());
    trackRendererPlugins = new ArrayList<>();
    playerPlugins = new ArrayList<>();
    downloadablePlugins = new ArrayList<>();
    playerViewPlugins = new ArrayList<>();
    playerControllerPlugins = new ArrayList<>();

    pluginRegistry = new HashMap<>();

    initializerLock = new Semaphore(1, true);

    // Libraries are only registered here; the initializer thread loads them through
    // CLLibraryLoader.load.
    CLLibraryLoader.register("gnustl_shared");
    CLLibraryLoader.register("sdk");

    // Registered before anything else. Later player plugins are inserted at the front, so this one
    // ends up last.
    register(new DefaultPlayerPlugin());

    defaultCookieManager = new CookieManager();
    defaultCookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
  }

  private PlayerSDK() {
  }

  /**
   * This is where you can store the keys for content decryption. This is also used to storage
   * e.g. offline video keys
   */
  public static KeyStore DEFAULT_KEY_STORE;
  public static ConnectivityCheck CONNECTIVITY_CHECKER;
  public static LicenseLoader licenseLoader;

  /**
   * If set to {@code true}, the secure surface view is disabled.
   */
  public static boolean SECURE_SURFACE_VIEW_DISABLED;

  /**
   * Forces the use of Widevine security level L3.
   */
  public static boolean FORCE_WIDEVINE_L3;

  /**
   * Enables the max reference frame workaround for H264 streams.
   */
  public static boolean ENABLE_MAX_REF_FRAME_WORKAROUND = false;

  /**
   * Sets the callback to create {@link SubtitlesPreviewBuilder}.
   * Having a value for this builder determines if seek preview is enabled on DASH or not.
   */
  public static SubtitlesPreviewBuilder SUBTITLE_PREVIEW_BUILDER;

  /**
   * Sets the {@link TrackTypeProvider} which maps a mime type to a
   * {@link com.branovex.android.player.Track.Type}.
   */
  public static TrackTypeProvider TRACK_TYPE_PROVIDER;

  /**
   * Flag which configures the behaviour of the player while the
   * video is playing and another display is connected.
   */
  public static int SECONDARY_DISPLAY = 6;

  /**
   * Flag which configures the behaviour of the player for playing HD content while the
   * video is playing and another display is connected. Per default the same settings will be applied as for {@link #SECONDARY_DISPLAY}.
   */
  public static int PLAYBACK_HD_CONTENT = 6;

  /**
   * A video codec filter used for track selection (default = 0).
   */
  public static int VIDEO_CODEC_FILTER = 0;

  /**
   * Merging allows tracks of the same codec to play as one logical track.
   * */
  public static boolean MERGE_VIDEO_TRACKS = true;

  /**
   * Allows to fine tune the track-selection algorithm by increasing/lowering specific codec types.
   * Default is 0.5 for all codecs that are not H265.
   */
  public static float CODEC_WEIGHT_H265 = 1f;
  public static float CODEC_WEIGHT_H264 = 0.5f;
  public static float CODEC_WEIGHT_OTHER = 0.5f;


  /**
   * Crash reporting mode (default = 2).
   */
  public static int CRASHLOG_AUTO_REPORT = 2;

  /**
   * Allows to disable/enable the fast bitrate switching for the current device.
   */
  public static int FAST_BITRATE_SWITCHING = 0;

  /**
   * Tells if the SDK should perform connectivity checks when network access is needed during license resolving.
   */
  public static boolean ENABLE_CONNECTIVITY_CHECKS = false;

  public static boolean PRESCAN_DASH_MANIFESTS = false;

  public static HttpDataSourceBuilder HTTP_DATASOURCE_BUILDER = new DefaultHttpDataSourceBuilder();

  /**
   * This will enable a workaround which forces to create only one DRM session per playback controller.
   */
  public static boolean FORCE_SINGLE_DRM_SESSION = false;

  private static List<Drm> registeredPlugins = new ArrayList<>();

  /**
   * Initializes the SDK using the default implementation of {@link LicenseLoader} which tries to
   * read the licenseString from the application manifest.xml file.
   *
   * @param ctx the context to use.
   */
  public static void init(Context ctx) {
    init(ctx, new ManifestLicenseLoader(ctx));
  }

  /**
   * Initializes the SDK.
   *
   * @param ctx the context to use.
   */
  public static void init(Context ctx, LicenseLoader loader) {
    // Only the first call takes effect, and later calls are ignored even with another loader. A
    // failed start clears ctx but leaves initializerCreated true, so init does not run again.
    if (PlayerSDK.ctx == null && !initializerCreated) {
      // The application context is kept so the static field does not pin a shorter-lived context
      // such as an Activity.
      PlayerSDK.ctx = ctx.getApplicationContext();
      licenseLoader = loader;
      initializerCreated = true;
      // Defaults are created only where the app has not set its own before calling init.
      if (DEFAULT_KEY_STORE == null) {
        DEFAULT_KEY_STORE = new SharedPreferencesKeyStore(PlayerSDK.ctx);
      }
      if (CONNECTIVITY_CHECKER == null) {
        CONNECTIVITY_CHECKER = new DefaultConnectivityCheck(ctx, "google.com");
      }
      if (TRACK_TYPE_PROVIDER == null) {
        TRACK_TYPE_PROVIDER = new DefaultTrackTypeProvider();
      }
      final InitializerThread t = new InitializerThread();
      t.start();
    }
  }

  /**
   * Block and wait for the initialization to finish before returning from this method.
   *
   * @throws Throwable if the SDK was not initialized, the initialization failed or did not
   *                   finish in time.
   */
  public static void waitForInitialization() throws Throwable {
    if (!initializerCreated) {
      throw new BranovexPlayerException(2, 8,
              "PlayerSDK is not initialized! Make sure you call PlayerSDK.init!", null);
    }
    // Fails fast if the initializer has already failed.
    maybeThrowInitializerError();
    if (!initialized) {
      // Waits up to 5000 ms for the initializer to give up the permit. The permit is returned at
      // once because it only signals completion.
      if (!initializerLock.tryAcquire(5000, TimeUnit.MILLISECONDS)) {
        Log.e("PlayerSDK", "Unable to initialize in time!");
        throw new BranovexPlayerException(2,
                8, "Unable to initialize the player in time!", null);
      }
      initializerLock.release();
      // Checked again because the initializer gives up the permit on failure as well as on
      // success.
      maybeThrowInitializerError();
    }
  }

  /**
   * Rethrows the same stored error on every call, so every later waiter sees the same failure.
   */
  private static void maybeThrowInitializerError() throws Throwable {
    if (initializerError != null) {
      Log.e("PlayerSDK", "Initialization failed: " + initializerError.getMessage(), initializerError);
      throw initializerError;
    }
  }

  private static class InitializerThread extends Thread {

    @Override
    public void run() {
      try {
        // Held from here until postLicenseLoading or the catch block releases it. This keeps
        // waiters blocked until setup has ended either way.
        initializerLock.acquire();
        CLLibraryLoader.load();
        // The rest of the setup runs on the main thread, and the permit stays held across this
        // hop.
        uiHandler.post(PlayerSDK::postLicenseLoading);
      } catch (Throwable error) {
        Log.e("PlayerSDK", "Error while initializing the Player SDK: " + error.getMessage(), error);
        Crashlog.log("PlayerSDK", "Error while initializing the Player SDK: " + error.getMessage());
        Crashlog.report(error);
        // Clearing ctx makes getContext throw from now on. initializerError is set before the
        // release so woken waiters see it.
        ctx = null;
        DEFAULT_KEY_STORE = null;
        TRACK_TYPE_PROVIDER = null;
        initializerError = error;
        initializerLock.release();
      }
    }
  }

  public static Context getContext() {
    if (ctx == null) {
      throw new RuntimeException("branoVex SDK not initialized!");
    }
    return ctx;
  }

  /**
   * Duplicates are detected by concrete class: a second instance of a registered class is ignored
   * with a warning. New entries go to the front, so the most recently registered plugin comes
   * first.
   */
  public static void register(TrackRendererPlugin trackRendererPlugin) {
    for (TrackRendererPlugin f : trackRendererPlugins) {
      if (f.getClass().equals(trackRendererPlugin.getClass())) {
        Log.w("PlayerSDK", "Renderer plugin of type " + trackRendererPlugin.getClass() + " is already registered");
        return;
      }
    }
    if (!trackRendererPlugins.contains(trackRendererPlugin)) {
      trackRendererPlugins.add(0, trackRendererPlugin);
    }
  }

  public static void register(PlayerPlugin playerPlugin) {
    for (PlayerPlugin f : playerPlugins) {
      if (f.getClass().equals(playerPlugin.getClass())) {
        Log.w("PlayerSDK", "Player plugin of type " + playerPlugin.getClass() + " is already registered");
        return;
      }
    }
    if (!playerPlugins.contains(playerPlugin)) {
      playerPlugins.add(0, playerPlugin);
    }
  }

  /**
   * Added without a duplicate check. isPluginRegistered then tests membership with equals.
   */
  public static void register(Drm plugin) {
    registeredPlugins.add(plugin);
  }

  /**
   * Registers a global plugin for the SDK. This will ensure that the plugin is available for all components via its class.
   */
  public static void register(Plugin plugin) {
    // Keyed by concrete class, so getPlugin needs that exact class, not a superclass or interface.
    // register() runs only for the first instance of a class, and before the plugin is stored.
    if (pluginRegistry.containsKey(plugin.getClass())) {
      Log.w("PlayerSDK", "Plugin " + plugin.getClass().getName() + " already registered");
    } else {
      plugin.register();
      pluginRegistry.put(plugin.getClass(), plugin);
    }
  }

  public static void register(PlayerViewPlugin plugin) {
    for (PlayerViewPlugin f : playerViewPlugins) {
      if (f.getClass().equals(plugin.getClass())) {
        Log.w("PlayerSDK", "PlayerView-plugin of type " + plugin.getClass() + " is already registered");
        return;
      }
    }
    playerViewPlugins.add(0, plugin);
  }

  /**
   * The cast holds because register(Plugin) stores each plugin under its own class. Returns null
   * when no plugin of that class is registered.
   */
  @SuppressWarnings("unchecked")
  public static <T extends Plugin> T getPlugin(Class<T> pluginClass) {
    return (T) pluginRegistry.get(pluginClass);
  }

  /**
   * These are read-only views over the live collections, so later registrations show through.
   */
  public static List<TrackRendererPlugin> getTrackRendererPlugins() {
    return Collections.unmodifiableList(trackRendererPlugins);
  }

  public static List<PlayerPlugin> getPlayerPlugins() {
    return Collections.unmodifiableList(playerPlugins);
  }

  public static Collection<Plugin> getPlugins() {
    return Collections.unmodifiableCollection(pluginRegistry.values());
  }

  public static List<PlayerViewPlugin> getPlayerViewPlugins() {
    return Collections.unmodifiableList(playerViewPlugins);
  }

  public static List<PlayerControllerPlugin> getPlayerControllerPlugins() {
    return Collections.unmodifiableList(playerControllerPlugins);
  }

  public static boolean isPluginRegistered(Drm drmPlugin) {
    return registeredPlugins.contains(drmPlugin);
  }

  /**
   * @return the version of the PlayerSDK.
   */
  public static String getVersion() {
    return "4.1.1";
  }

  private static class Device {
    public final String manufacturer;
    public final String model;

    public Device(String manufacturer, String model) {
      this.manufacturer = manufacturer;
      this.model = model;
    }

    @Override
    public boolean equals(Object o) {
      if (this == o) {
        return true;
      }
      if (o == null || getClass() != o.getClass()) {
        return false;
      }

      Device device = (Device) o;

      // Equal when manufacturer and model each match or are both null. Matching is case-sensitive.
      return !(manufacturer != null ? !manufacturer.equals(device.manufacturer) : device.manufacturer != null)
              && !(model != null ? !model.equals(device.model) : device.model != null);

    }

    @Override
    public int hashCode() {
      // Combines the same two fields as equals, so equal devices hash alike.
      int result = manufacturer != null ? manufacturer.hashCode() : 0;
      result = 31 * result + (model != null ? model.hashCode() : 0);
      return result;
    }

    @Override
    public String toString() {
      return "Device{" +
              "manufacturer='" + manufacturer + '\'' +
              ", model='" + model + '\'' +
              '}';
    }
  }

  /**
   * Runs on the main thread, posted by InitializerThread while it still holds the permit.
   */
  private static void postLicenseLoading() {
    UserAgent ua = new UserAgent();
    String uaTxt = ua.toString();
    Crashlog.set("CL-SDK-Version", "4.1.1 [20]");
    Log.d("PlayerSDK", "UserAgent: " + uaTxt);
    Log.i("PlayerSDK", "Initialized branoVex SDK version 4.1.1");
    Log.i("PlayerSDK", "Number of supported DRM systems: " + DrmUtils.getSupportedDRM().size());
    for (Drm drm : DrmUtils.getSupportedDRM()) {
      Log.i("PlayerSDK", "Supported DRM " + drm + " security level: " + DrmUtils.getDeviceSecurityLevel(drm));
    }

    Device device = new Device(Build.MANUFACTURER, Build.MODEL);

    // A match sets FAST_BITRATE_SWITCHING to 2, replacing any value the app assigned earlier.
    for (Device d : FAST_BITRATE_SWITCHING_BLACKLIST) {
      if (d.equals(device)) {
        Log.i("PlayerSDK", "Disabling Fast Bitrate Switching for known unsupported device: " + device);
        FAST_BITRATE_SWITCHING = 2;
      }
    }

    // A CookieHandler the app installed is kept; the default manager is used only when none
    // exists.
    CookieHandler currentHandler = CookieHandler.getDefault();
    if (currentHandler == null) {
      CookieHandler.setDefault(defaultCookieManager);
    }

    // Set before the release so later calls to waitForInitialization skip the wait.
    initialized = true;

    // Released before the plugin loop, so a waiter may return before every Plugin.init has run.
    initializerLock.release();
    // Only plugins registered by now get init from here; later registrations are not initialized
    // by this loop.
    for (Plugin p : pluginRegistry.values()) {
      p.init(getContext());
    }
  }
}
