/*
 * Boots the app process: onCreate sets up analytics and crash reporting, the player SDK and its
 * plugins, a one-off payment-package fetch, fonts, the local database, the image pipeline and
 * dependency injection, in that order. A lazily built, process-wide EndPoints client backs network
 * calls. Static fields hold the review flag and account objects. A self-rescheduling runnable
 * watches heap headroom and clears the image caches when it runs low.
 */
package com.mimenix.cliptv;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Configuration;
import com.appsflyer.AppsFlyerLib;
import com.branovex.android.PlayerSDK;
import com.branovex.android.drm.MemoryKeyStore;
import com.branovex.sdk.ima.ImaPlugin;
import com.branovex.sdk.okhttp.OkHttpPlugin;
import com.branovex.sdk.oma.OmaPlugin;
import com.branovex.sdk.subtitles.SubtitlesPlugin;
import com.crashlytics.android.Crashlytics;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.stetho.Stetho;
import com.facebook.stetho.okhttp3.StethoInterceptor;
import com.mimenix.cliptv.data.local.DataManager;
import com.mimenix.cliptv.data.remote.EndPoints;
import com.mimenix.cliptv.inject.component.ApplicationComponent;
import com.mimenix.cliptv.inject.component.DaggerApplicationComponent;
import com.mimenix.cliptv.inject.module.ApplicationModule;
import com.mimenix.cliptv.model.Account;
import com.mimenix.cliptv.model.PaymentPackage;
import com.mimenix.cliptv.shared.MemoryShared;
import com.mimenix.cliptv.util.GaUtil;
import com.mimenix.cliptv.util.Utils;
import com.vn.mimenix.base.VegaApplication;
import com.vn.mimenix.base.model.VegaObject;
import com.vn.mimenix.net.RequestLoader;

import io.fabric.sdk.android.Fabric;

import java.util.List;

import okhttp3.OkHttpClient;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

import vn.com.mimenix.cliptvsdk.model.SDKAccountObject;

public class ClipTvApplication extends VegaApplication {
    public static Account account = null;
    public static SDKAccountObject sdkAccountObject;
    /**
     * Volatile so the double-checked locking in getApi sees a fully published client from any
     * thread.
     */
    static volatile EndPoints singletonApi;
    private static boolean mReview = false;
    protected ApplicationComponent applicationComponent;
    /**
     * Filled by the Dagger members injector in initInjection, so it stays null until onCreate
     * reaches its last step.
     */
    DataManager dataManager;
    /**
     * Bound to the looper of the thread that constructs the application, so the memory check runs
     * on that thread.
     */
    private Handler handler = new Handler();
    private Runnable checkMemoryRunnable = new Runnable() {
        @Override
        public void run() {
            // Estimates the heap still reachable as the unused part of the heap limit plus free
            // space already allocated; for example, max 512 MB, total 300 MB and free 40 MB give
            // 252 MB.
            long availableMemory = Runtime.getRuntime().maxMemory() - Runtime.getRuntime().totalMemory() + Runtime.getRuntime().freeMemory();
            long minimumAvalableMemory = 150 * 1024 * 1024; // 150 MB in bytes
            // Together the two checks always leave the threshold at one third of the heap limit: a
            // 256 MB limit gets about 85 MB from this branch, and a 600 MB limit has 150 MB raised
            // to 200 MB by the next one.
            if (Runtime.getRuntime().maxMemory() / 3 < minimumAvalableMemory)
                minimumAvalableMemory = Runtime.getRuntime().maxMemory() / 3;

            if (minimumAvalableMemory < Runtime.getRuntime().maxMemory() / 3)
                minimumAvalableMemory = Runtime.getRuntime().maxMemory() / 3;

            if (availableMemory < minimumAvalableMemory)
                clearImageCache();

            // Reschedules itself every half second once started, so the check keeps running for
            // the life of the process.
            handler.postDelayed(this, 500);
        }
    };

    public static boolean getInreview() {
        return mReview;
    }

    /**
     * Box devices ignore the argument and always read as not in review.
     */
    public static void setInReview(boolean isReview) {
        if (Utils.isBox(instance))
            mReview = false;
        else mReview = isReview;
    }

    public static ClipTvApplication get(Context context) {
        return (ClipTvApplication) context.getApplicationContext();
    }

    @Override
    public boolean isLogging() {
        return false;
    }

    @Override
    public String getBaseUrl() {
        return "https://api.videoportal.example/";
    }

    /**
     * Double-checked locking: the unlocked read skips the lock once the client exists, and the
     * second read inside the lock stops two threads from both building it.
     */
    public static EndPoints getApi() {
        if (singletonApi == null) {
            synchronized (EndPoints.class) {
                if (singletonApi == null) {
                    // Constructs an application object when none is set yet, so getApi(Class) has
                    // a receiver.
                    if (instance == null)
                        instance = new ClipTvApplication();
                    singletonApi = instance.getApi(EndPoints.class);
                }
            }
        }
        return singletonApi;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        float scaleFactor = getResources().getDisplayMetrics().density;

        // Order matters: the player SDK is ready before loadListPackage runs, and injection comes
        // last, so none of the earlier steps can rely on dataManager.
        initGA();
        initCastLab();
        loadListPackage();
        initFont();
        initDb();
        Fresco.initialize(this);
        initInjection();

        // The first memory check runs 100 seconds after start, when Fresco, which clearImageCache
        // uses, is already initialized.
        handler.postDelayed(checkMemoryRunnable, 100000);
    }

    private void initInjection() {
        applicationComponent = DaggerApplicationComponent.builder()
                .applicationModule(new ApplicationModule(this))
                .build();
        // Sets dataManager through the generated members injector.
        applicationComponent.inject(this);
    }

    public ApplicationComponent getComponent() {
        return applicationComponent;
    }

    private void initDb() {
        Configuration dbConfiguration = new Configuration.Builder(this)
                .setDatabaseName("cliptvx.db")
                .create();
        ActiveAndroid.initialize(dbConfiguration);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();

    }

    private void initFont() {
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/SanFranciscoText-Regular.otf")
                .setFontAttrId(R.attr.fontPath).build());
    }

    private void initGA() {
        GaUtil.setSingleton(this);
        Fabric.with(this, new Crashlytics());
        // AppsFlyer starts only when the resource id is non-empty, so builds without an id skip
        // it.
        if (!TextUtils.isEmpty(getString(R.string.apps_flyer_id)))  {
            AppsFlyerLib.getInstance().start(this, getString(R.string.apps_flyer_id));
        }

    }

    private void initCastLab() {
        // The DRM key store is replaced before any plugin is registered or the SDK is initialized.
        PlayerSDK.DEFAULT_KEY_STORE = new MemoryKeyStore();
        Stetho.initializeWithDefaults(this);

        // use this if we have our OkHttp in our dependency chain
        PlayerSDK.register(new OkHttpPlugin(new OkHttpClient.Builder().addNetworkInterceptor(new StethoInterceptor())));

        PlayerSDK.register(new OmaPlugin(false));
        PlayerSDK.register(new SubtitlesPlugin());
        PlayerSDK.register(new ImaPlugin());

        // Reads the registered IMA plugin back and enables it; the null check covers a lookup that
        // finds nothing.
        final ImaPlugin requireImaPlugin = PlayerSDK.getPlugin(ImaPlugin.class);
        if (requireImaPlugin != null) {
            requireImaPlugin.setEnabled(true);
        }

        // Runs after every registration so that init sees all plugins.
        PlayerSDK.init(getApplicationContext());
    }

    private void loadListPackage() {
        // Fetches only when no package list is cached, treating null and empty alike.
        if (MemoryShared.getDefault().getListPaymentPackage() == null || MemoryShared.getDefault().getListPaymentPackage().size() == 0) {

            new RequestLoader.Builder().api(getApi().paymentPackages())
                    .callback(new RequestLoader.CallBack<VegaObject<List<PaymentPackage>>>() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onFinish(VegaObject<List<PaymentPackage>> response) {
                            // Only a non-empty list replaces the cache, so an empty reply has the
                            // same effect as a failure.
                            if (response != null && response.getData() != null && response.getData().size() > 0)
                                MemoryShared.getDefault().setListPaymentPackage(response.getData());
                        }
                    }).container(this).build();
        }
    }

    private void clearImageCache() {
        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        imagePipeline.clearCaches();
    }
}
