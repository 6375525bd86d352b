package com.vn.mimenix.base;

import android.app.Application;

import com.vn.mimenix.net.ApiService;

/**
 * Application base: keeps the running instance and builds the API clients from the subclass's
 * base URL and logging choice.
 */
public abstract class VegaApplication extends Application {

    protected static VegaApplication instance;

    public static VegaApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public abstract String getBaseUrl();

    public abstract boolean isLogging();

    /**
     * Builds a client for the service interface against getBaseUrl(). Uses no Context, so it also
     * works on an instance that was never attached.
     */
    public <T> T getApi(Class<T> service) {
        return new ApiService.Builder()
                .baseUrl(getBaseUrl())
                .logging(isLogging())
                .build()
                .create(service);
    }
}
