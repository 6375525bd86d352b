package com.vn.mimenix.net;

import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Runs API calls off the main thread and hands the outcome to a CallBack on the main thread.
 *
 * new RequestLoader.Builder().api(observable).callback(callBack).container(this).tag(tag).build()
 * starts the call: onStart runs first, then onFinish with the value or onError with the failure
 * (an HTTP error arrives as Retrofit's HttpException). Each running call is kept under its
 * container and tag until it ends, so cancelAll(container) and cancelByTag(tag) can drop it; a
 * dropped call reports nothing more. Containers are held weakly and compared by identity.
 */
public class RequestLoader {

    private static volatile RequestLoader instance;

    private final List<Entry> entries = new ArrayList<>();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static RequestLoader getDefault() {
        if (instance == null) {
            synchronized (RequestLoader.class) {
                if (instance == null) {
                    instance = new RequestLoader();
                }
            }
        }
        return instance;
    }

    public interface CallBack<T> {

        void onStart();

        void onError(Throwable t);

        void onFinish(T result);
    }

    /**
     * Unsubscribes every running call of this container. Null does nothing.
     */
    public void cancelAll(Object container) {
        if (container == null) {
            return;
        }
        for (Entry entry : take(container, null)) {
            entry.subscriber.unsubscribe();
        }
    }

    /**
     * Unsubscribes every running call with this tag. Null does nothing.
     */
    public void cancelByTag(String tag) {
        if (tag == null) {
            return;
        }
        for (Entry entry : take(null, tag)) {
            entry.subscriber.unsubscribe();
        }
    }

    /**
     * Removes and returns the entries of the container (by identity) or with the tag; drops
     * entries whose container is gone on the way.
     */
    private synchronized List<Entry> take(Object container, String tag) {
        List<Entry> taken = new ArrayList<>();
        Iterator<Entry> it = entries.iterator();
        while (it.hasNext()) {
            Entry entry = it.next();
            Object owner = entry.container != null ? entry.container.get() : null;
            boolean match = container != null ? owner == container : tag.equals(entry.tag);
            if (match) {
                taken.add(entry);
                it.remove();
            } else if (entry.container != null && owner == null) {
                it.remove();
            }
        }
        return taken;
    }

    private synchronized void add(Entry entry) {
        entries.add(entry);
    }

    private synchronized void remove(Entry entry) {
        entries.remove(entry);
    }

    private <T> void load(Observable<T> api, final CallBack<T> callBack, Object container, String tag) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            start(api, callBack, container, tag);
        } else {
            // onStart belongs on the main thread too, and must come before the result.
            mainHandler.post(() -> start(api, callBack, container, tag));
        }
    }

    private <T> void start(Observable<T> api, final CallBack<T> callBack, Object container, String tag) {
        if (callBack != null) {
            callBack.onStart();
        }
        final Entry entry = new Entry(container, tag);
        Subscriber<T> subscriber = new Subscriber<T>() {
            @Override
            public void onNext(T result) {
                if (callBack != null) {
                    deliver(() -> callBack.onFinish(result));
                }
            }

            @Override
            public void onError(Throwable t) {
                remove(entry);
                if (callBack != null) {
                    deliver(() -> callBack.onError(t));
                }
            }

            @Override
            public void onCompleted() {
                remove(entry);
            }
        };
        entry.subscriber = subscriber;
        add(entry);
        api.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * Runs a callback. An exception it throws is not turned into onError (which would report a
     * failure the call did not have, and callers that retry in onError would loop); it is thrown
     * again from the main looper, as any exception in main-thread code is.
     */
    private void deliver(Runnable callback) {
        try {
            callback.run();
        } catch (RuntimeException | Error e) {
            mainHandler.post(() -> {
                throw e;
            });
        }
    }

    private static class Entry {

        final WeakReference<Object> container;

        final String tag;

        Subscriber<?> subscriber;

        Entry(Object container, String tag) {
            this.container = container != null ? new WeakReference<>(container) : null;
            this.tag = tag;
        }
    }

    public static class Builder<T> {

        private Observable<T> api;

        private CallBack<T> callBack;

        private Object container;

        private String tag;

        /**
         * The call to run. Nothing runs before build().
         */
        public Builder<T> api(Observable<T> api) {
            this.api = api;
            return this;
        }

        public Builder<T> callback(CallBack<T> callBack) {
            this.callBack = callBack;
            return this;
        }

        /**
         * The owner whose cancelAll drops this call; may be null.
         */
        public Builder<T> container(Object container) {
            this.container = container;
            return this;
        }

        public Builder<T> tag(String tag) {
            this.tag = tag;
            return this;
        }

        /**
         * Starts the call.
         */
        public RequestLoader build() {
            RequestLoader loader = getDefault();
            loader.load(api, callBack, container, tag);
            return loader;
        }
    }
}
