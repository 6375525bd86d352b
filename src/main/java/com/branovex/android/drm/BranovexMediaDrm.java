/*
 * Wraps ExoPlayer's FrameworkMediaDrm for one DRM scheme UUID, forwarding most calls unchanged and
 * adding a wait-and-retry step when opening a session fails. Every instance built through
 * newInstance for the same UUID shares one Semaphore. A successful open drains that semaphore and
 * records a hash of the new session id. A close runs on a background thread and releases one
 * permit only for a session this instance recorded. A failed open other than
 * NotProvisionedException waits up to 5 seconds for such a permit and then tries once more, so
 * callers should close each session they open through closeSession.
 */
package com.branovex.android.drm;

import android.annotation.TargetApi;
import android.media.DeniedByServerException;
import android.media.MediaDrmException;
import android.media.MediaCryptoException;
import android.media.NotProvisionedException;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;

import com.google.android.exoplayer2.drm.DrmInitData;
import com.google.android.exoplayer2.drm.ExoMediaDrm;
import com.google.android.exoplayer2.drm.FrameworkMediaCrypto;
import com.google.android.exoplayer2.drm.FrameworkMediaDrm;
import com.google.android.exoplayer2.drm.UnsupportedDrmException;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class BranovexMediaDrm {

    /**
     * Keyed by scheme UUID so that all instances of one DRM scheme share a semaphore. Access is
     * guarded by synchronizing on the map itself.
     */
    private final static Map<UUID, Semaphore> sessionSemaphores = new HashMap<>();

    private final UUID uuid;
    private final FrameworkMediaDrm frameworkMediaDrm;
    private final Semaphore sessionSemaphore;
    /**
     * Holds Arrays.hashCode values rather than the arrays, because byte arrays compare by identity
     * and the id passed to close may be a different array. Two ids with equal hashes share one
     * entry. Guarded by synchronizing on the set.
     */
    private final Set<Integer> openedSessionIdHashes;

    /**
     * The lookup and insert run under the map lock, so two concurrent first calls for one UUID
     * still end up with the same semaphore. UnsupportedDrmException from the framework constructor
     * propagates to the caller.
     */
    public static BranovexMediaDrm newInstance(UUID uuid) throws UnsupportedDrmException {
        synchronized (sessionSemaphores) {
            Semaphore ss = sessionSemaphores.get(uuid);
            if (ss == null) {
                // Starts empty, permits come only from successful closes, and a successful open drains them.
                ss = new Semaphore(0);
                sessionSemaphores.put(uuid, ss);
            }
            return new BranovexMediaDrm(uuid, ss);
        }
    }

    private BranovexMediaDrm(UUID uuid, Semaphore sessionSemaphore) throws UnsupportedDrmException {
        this.uuid = uuid;
        this.frameworkMediaDrm = FrameworkMediaDrm.newInstance(uuid);
        this.sessionSemaphore = sessionSemaphore;
        this.openedSessionIdHashes = new HashSet<>();
    }

    public void setOnEventListener(ExoMediaDrm.OnEventListener listener) {
        frameworkMediaDrm.setOnEventListener(listener);
    }

    /**
     * A NotProvisionedException is rethrown at once so the caller can provision. Any other failure
     * gets one retry, but only after a close has released a permit. A timeout or an interrupt
     * rethrows the first failure. If the retry fails, its own exception propagates.
     */
    public byte[] openSession() throws MediaDrmException {
        try {
            return openSessionInternal();
        } catch (Exception e) {
            if (e instanceof NotProvisionedException) {
                throw e;
            }
            try {
                // Example: opening a fourth session fails, and within 5000 ms a background close
                // of an earlier session releases a permit, so the second attempt runs. With no
                // close in that time, the original exception is thrown.
                if (sessionSemaphore.tryAcquire(5000, TimeUnit.MILLISECONDS)) {
                    return openSessionInternal();
                }
                throw e;
            } catch (InterruptedException interruptedException) {
                throw e;
            }
        }
    }

    /**
     * Returns before the session is actually closed, because the work is queued on a background
     * thread.
     */
    public void closeSession(final byte[] sessionId) {
        closeSessionInternal(sessionId);
    }

    /**
     * Wraps the raw init data in a single SchemeData tagged with this instance's UUID and the
     * given MIME type, which is the list form the framework call takes.
     */
    public ExoMediaDrm.KeyRequest getKeyRequest(byte[] scope, byte[] init, String mimeType, int keyType, HashMap<String, String> optionalParameters) throws NotProvisionedException {
        return frameworkMediaDrm.getKeyRequest(scope, Collections.singletonList(new DrmInitData.SchemeData(uuid, mimeType, init)), keyType, optionalParameters);
    }

    public byte[] provideKeyResponse(byte[] scope, byte[] response) throws NotProvisionedException, DeniedByServerException {
        return frameworkMediaDrm.provideKeyResponse(scope, response);
    }

    public ExoMediaDrm.ProvisionRequest getProvisionRequest() {
        return frameworkMediaDrm.getProvisionRequest();
    }

    public void provideProvisionResponse(byte[] response) throws DeniedByServerException {
        frameworkMediaDrm.provideProvisionResponse(response);
    }

    public Map<String, String> queryKeyStatus(byte[] sessionId) {
        return frameworkMediaDrm.queryKeyStatus(sessionId);
    }

    public void release() {
        frameworkMediaDrm.release();
    }

    public void restoreKeys(byte[] sessionId, byte[] keySetId) {
        frameworkMediaDrm.restoreKeys(sessionId, keySetId);
    }

    public String getPropertyString(String propertyName) {
        return frameworkMediaDrm.getPropertyString(propertyName);
    }

    public void setPropertyString(String propertyName, String value) {
        frameworkMediaDrm.setPropertyString(propertyName, value);
    }

    public FrameworkMediaCrypto createMediaCrypto(UUID uuid, byte[] initData) throws MediaCryptoException {
        return frameworkMediaDrm.createMediaCrypto(initData);
    }

    private byte[] openSessionInternal() throws MediaDrmException {
        byte[] sessionId = frameworkMediaDrm.openSession();
        // Draining after every successful open discards permits left over from earlier closes. A
        // later failed open then waits for a close that happens after this point, not for a stale
        // one.
        sessionSemaphore.drainPermits();
        synchronized (openedSessionIdHashes) {
            openedSessionIdHashes.add(Arrays.hashCode(sessionId));
        }
        return sessionId;
    }

    /**
     * Runs through AsyncTask.execute, which uses AsyncTask's shared thread pool. If the framework
     * close throws, the exception is logged and rethrown on that worker thread. The hash then
     * stays recorded and no permit is released.
     */
    private void closeSessionInternal(final byte[] sessionId) {
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    frameworkMediaDrm.closeSession(sessionId);
                } catch (Exception e) {
                    Log.e("BranovexMediaDrm", "Error closing the DRM session: " + e.getMessage());
                    throw e;
                }
                boolean tokenRemoved = false;
                synchronized (openedSessionIdHashes) {
                    tokenRemoved = openedSessionIdHashes.remove(Arrays.hashCode(sessionId));
                }
                // A permit is released only for an id this instance opened and has not closed yet.
                // A repeated or foreign id is logged and releases nothing.
                if (tokenRemoved) {
                    sessionSemaphore.release();
                } else {
                    Log.e("BranovexMediaDrm", "Trying to close DRM session with invalid sessionId");
                }
            }
        });
    }
}
