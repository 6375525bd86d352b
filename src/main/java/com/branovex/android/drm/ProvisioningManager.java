/*
 * Runs at most one provisioning request at a time on a background HandlerThread. The first
 * caller's request is posted to PostRequestHandler, which runs it through the MediaDrmCallback and
 * hands the response or exception to that caller's callback. Callers arriving meanwhile are only
 * queued, and later each gets onSuccess(null) or onError(null). After each request the shared
 * static state is reset under lock and the looper quits, so the next request starts a new thread.
 */
package com.branovex.android.drm;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.google.android.exoplayer2.drm.ExoMediaDrm;
import com.google.android.exoplayer2.drm.MediaDrmCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public final class ProvisioningManager {
    private static PostRequestHandler postRequestHandler;
    private static HandlerThread requestHandlerThread;
    private static final Object lock = new Object();
    /**
     * True from the moment a caller claims the request until the handler or the failure path
     * resets it; it also guards provisionedCallbacks.
     */
    private static boolean provisioningInProgress;
    private static final List<ProvisionedCallback> provisionedCallbacks = new ArrayList<>();

    /**
     * Returns true when this call started the request and false when it was only queued behind one
     * in progress. If building or posting the request throws, the queued callbacks get
     * onError(null), the state is reset and the exception reaches this caller; this caller's own
     * callback is not called.
     */
    public static boolean sendProvisionRequest(UUID uuid,
                                               BranovexMediaDrm mediaDrm,
                                               MediaDrmCallback callback,
                                               ProvisionedCallback provCallback) {
        synchronized (lock) {
            if (provisioningInProgress) {
                provisionedCallbacks.add(provCallback);
                return false;
            } else {
                provisioningInProgress = true;
            }
        }

        try {
            // Runs outside lock, but only the caller that set provisioningInProgress gets here, so
            // only one thread at a time creates the handler.
            maybeInitializeThreads();
            postRequestHandler
                    .obtainMessage(0,
                            new ProvisionData(uuid, mediaDrm.getProvisionRequest(), provCallback, callback))
                    .sendToTarget();
        } catch (RuntimeException | Error e) {
            synchronized (lock) {
                for (ProvisionedCallback provisionedCallback : provisionedCallbacks) {
                    provisionedCallback.onError(null);
                }
                provisionedCallbacks.clear();
                provisioningInProgress = false;
            }
            throw e;
        }
        return true;
    }

    private static void maybeInitializeThreads() {
        if (postRequestHandler == null) {
            // Start the handler thread and create the handler.
            requestHandlerThread = new HandlerThread("DrmProvisioningHandler");
            requestHandlerThread.start();
            postRequestHandler = new PostRequestHandler(requestHandlerThread.getLooper());
        }
    }

    @SuppressLint("HandlerLeak")
    private final static class PostRequestHandler extends Handler {

        PostRequestHandler(Looper backgroundLooper) {
            super(backgroundLooper);
        }

        @Override
        public void handleMessage(Message msg) {
            ProvisionData data = (ProvisionData) msg.obj;

            try {
                // Runs on the background thread. The first caller's callback is notified before
                // the lock is taken for the queued ones.
                byte[] response = data.mediaDrmCallback.executeProvisionRequest(data.uuid, data.provisionRequest);
                data.provisionedCallback.onSuccess(response);
                synchronized (lock) {
                    for (ProvisionedCallback provisionedCallback : provisionedCallbacks) {
                        provisionedCallback.onSuccess(null);
                    }
                    provisionedCallbacks.clear();
                    // The handler fields are nulled before the flag is cleared, so the next
                    // request creates a new thread; this looper quits below.
                    requestHandlerThread = null;
                    postRequestHandler = null;
                    provisioningInProgress = false;
                }
            } catch (Exception e) {
                data.provisionedCallback.onError(e);
                synchronized (lock) {
                    for (ProvisionedCallback provisionedCallback : provisionedCallbacks) {
                        provisionedCallback.onError(null);
                    }
                    provisionedCallbacks.clear();
                    requestHandlerThread = null;
                    postRequestHandler = null;
                    provisioningInProgress = false;
                }
            } finally {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    // quitSafely lets messages that are already due run before the looper stops;
                    // quit, used below API 18, drops any that are left.
                    getLooper().quitSafely();
                } else {
                    getLooper().quit();
                }
            }

        }
    }

    /**
     * Carries the request and both callbacks to the handler thread as Message.obj.
     */
    private static class ProvisionData {
        private final UUID uuid;
        private final ExoMediaDrm.ProvisionRequest provisionRequest;
        private final ProvisionedCallback provisionedCallback;
        private final MediaDrmCallback mediaDrmCallback;

        private ProvisionData(UUID uuid,
                              ExoMediaDrm.ProvisionRequest provisionRequest,
                              ProvisionedCallback provisionedCallback,
                              MediaDrmCallback mediaDrmCallback) {
            this.uuid = uuid;
            this.provisionRequest = provisionRequest;
            this.provisionedCallback = provisionedCallback;
            this.mediaDrmCallback = mediaDrmCallback;
        }
    }

    /**
     * The caller that started the request gets the response bytes or the exception; queued callers
     * get null in either method.
     */
    public interface ProvisionedCallback {
        void onSuccess(Object o);

        void onError(Exception e);
    }
}
