/*
 * Adapts a native OMA license loader to ExoPlayer's DRM interfaces, acting both as the session
 * manager and as the single session it hands out. Acquiring the session adds a reference and calls
 * open. When the state is released, open moves it to opening and starts a background task that
 * passes the DRMtoday configuration to the native loadLicense call. The task's result becomes the
 * new state on the main thread, and on success listeners hear that keys were loaded. Releasing the
 * last reference, or close, returns the state to released and cancels a running task, with state
 * and task guarded by stateLock.
 */
package com.branovex.sdk.oma;

import android.os.AsyncTask;
import android.os.Looper;
import android.util.Log;

import com.branovex.android.drm.DrmLicenseManager;
import com.branovex.android.drm.DrmTodayConfiguration;
import com.branovex.android.drm.DrmTodayException;
import com.branovex.android.drm.KeyStore;
import com.branovex.android.player.PlayerController;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.drm.DrmInitData;
import com.google.android.exoplayer2.drm.DrmSession;
import com.google.android.exoplayer2.drm.DrmSessionEventListener;
import com.google.android.exoplayer2.drm.ExoMediaCrypto;
import com.google.android.exoplayer2.drm.FrameworkMediaCrypto;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

final class OmaDrmSessionManager implements DrmLicenseManager<FrameworkMediaCrypto>, DrmSession {

    private static final String TAG = "OmaDrmSessionManager";


    private final PlayerController playerController;
    private final DrmTodayConfiguration drmConfiguration;
    /**
     * Holds one of the DrmSession STATE_ constants and starts at STATE_RELEASED; it is read and
     * written under stateLock.
     */
    private int state;
    private long handle;
    private final Object stateLock = new Object();
    /**
     * Holds the license load in progress, or null when none is running; it is cleared when the
     * task finishes or is cancelled.
     */
    private GetLicenseTask licenseTask;
    /**
     * Holds the last failure recorded by the background task, which getError wraps.
     */
    private DrmTodayException error;
    /**
     * Holders of a reference to the session. The session is closed when the last one lets go.
     */
    private int referenceCount;

    @SuppressWarnings("RedundantCast")
    public OmaDrmSessionManager(DrmTodayConfiguration drmConfiguration, PlayerController playerController) {
        this.playerController = playerController;
        this.state = STATE_RELEASED;
        this.drmConfiguration = drmConfiguration;
        // The native instance is set up before the session is registered or any load can call
        // loadLicense; finalize disposes it.
        createInstance();
        playerController.registerDrmSession(this);
    }

    public void open() {
        synchronized (stateLock) {
            // Only a released session starts a load, so further acquire calls while opening or
            // opened start no second task; after a failure the state stays STATE_ERROR until a
            // release resets it.
            if (state == STATE_RELEASED) {
                //trigger license loading
                state = STATE_OPENING;
                Log.d(TAG, "Updating OMA license state to " + stateToString(state));
                licenseTask = new GetLicenseTask();
                licenseTask.execute();
            }
        }
    }

    @Override
    public void close() {
        // Ignores the reference count and releases at once, whatever the number of holders.
        releaseSession(null);
    }

    @Override
    public byte[] getOfflineLicenseKeySetId() {
        byte[] res = null;
        KeyStore keyStore = playerController.getKeyStore();
        // Yields null when the player has no key store or the configuration has no offline id.
        if (keyStore != null && drmConfiguration.offlineId != null) {
            res =  keyStore.get(drmConfiguration.offlineId);
        }
        return res;
    }

    @Override
    public Map<String, String> queryKeyStatus() {
        // Key status is not tracked, so each call gets a new empty map.
        return new HashMap<>();
    }

    @Override
    public int getState() {
        synchronized (stateLock) {
            return state;
        }
    }

    /**
     * The key id is ignored; every key reports the session-wide state.
     */
    public int getState(byte[] keyId) {
        return getState();
    }

    @Override
    public FrameworkMediaCrypto getMediaCrypto() {
        return null;
    }

    @Override
    public DrmSessionException getError() {
        return new DrmSessionException(error);
    }

    /**
     * Accepts any init data without checking its scheme.
     */
    public boolean canAcquireSession(DrmInitData drmInitData) {
        return true;
    }

    /**
     * Formats without DRM init data need no session.
     */
    @Override
    public Class<? extends ExoMediaCrypto> getExoMediaCryptoType(Format format) {
        return format.drmInitData == null ? null : FrameworkMediaCrypto.class;
    }

    @Override
    public UUID getSchemeUuid() {
        return C.UUID_NIL;
    }

    @Override
    public boolean playClearSamplesWithoutKeys() {
        return drmConfiguration.playClearSamplesWithoutKeys;
    }

    /**
     * Formats without DRM init data need no session, so null is returned for them.
     */
    @Override
    public DrmSession acquireSession(Looper playbackLooper, DrmSessionEventListener.EventDispatcher eventDispatcher, Format format) {
        if (format.drmInitData == null) {
            return null;
        }
        // Each call with init data adds one reference and returns this same instance, so n
        // acquisitions need n releases before the session is released.
        acquire(eventDispatcher);
        return this;
    }

    @Override
    public void acquire(DrmSessionEventListener.EventDispatcher eventDispatcher) {
        synchronized (stateLock) {
            // The count changes under the lock, but open runs after leaving it because open takes
            // the lock itself.
            referenceCount++;
        }
        open();
    }

    @Override
    public void release(DrmSessionEventListener.EventDispatcher eventDispatcher) {
        synchronized (stateLock) {
            // Decrements only while positive: a count of 2 becomes 1 and returns early, 1 becomes
            // 0 and falls through, and 0 stays 0 and still releases.
            if (referenceCount > 0 && --referenceCount > 0) {
                return;
            }
        }
        // Called outside the synchronized block; releaseSession takes the lock again.
        releaseSession(this);
    }

    public void releaseSession(DrmSession drmSession) {
        synchronized (stateLock) {
            // Setting released here lets a later open start a fresh load.
            state = STATE_RELEASED;
            Log.d(TAG, "Updating OMA license state to " + stateToString(state));
            if (licenseTask != null) {
                // cancel(true) interrupts the worker, and then onCancelled runs instead of
                // onPostExecute, so the released state set here is kept.
                licenseTask.cancel(true);
            }
        }
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        // Frees the native instance created in the constructor.
        disposeInstance();
    }

    private String getWorkingDirectory() {
        return OmaPlugin.getWorkingDirectory();
    }

    /**
     * Used for log messages only; an unlisted value such as 7 gives "Unknown[7]".
     */
    private String stateToString(Integer state) {
        String msg;
        switch (state) {
            case STATE_RELEASED: msg = "Closed"; break;
            case STATE_ERROR: msg = "Error"; break;
            case STATE_OPENED: msg = "Opened"; break;
            case STATE_OPENED_WITH_KEYS: msg = "Opened with keys"; break;
            case STATE_OPENING: msg = "Opening"; break;
            default: msg = "Unknown[" + state + "]"; break;
        }
        return msg;
    }

    /**
     * Performs the blocking native load off the caller's thread and returns the state that
     * onPostExecute applies.
     */
    private class GetLicenseTask extends AsyncTask<Object, Integer, Integer> {

        @Override
        protected Integer doInBackground(Object... objects) {
            int newState;
            try {
                Log.d(TAG, "Getting OMA license");
                newState = getLicenseFromDrmTodayMobile();
            } catch (InterruptedException e) {
                // An interrupt from cancel counts as a plain release, not an error.
                newState = STATE_RELEASED;
            } catch (DrmTodayException e) {
                error = e;
                newState = STATE_ERROR;
            } catch (IOException e) {
                // I/O failures are wrapped with code 4 and keep the original cause.
                error = new DrmTodayException("Unable to acquire license", 4, e);
                newState = STATE_ERROR;
            } catch (NullPointerException npe) {
                // the native layer reports its failures as NullPointerExceptions carrying a reason message
                String reason = npe.getMessage();
                // Known reasons map to codes: missing key 3, invalid response 1, certificate chain
                // 5, device time or activation 0; any other message keeps the exception as cause
                // with code 0.
                if ("KeyNotFoundException".equals(reason)) {
                    error = new DrmTodayException("License Key not found", 3);
                } else if ("InvalidResponse".equals(reason)) {
                    error = new DrmTodayException("Invalid request send to DRMtoday", 1);
                } else if ("CertificateChainException".equals(reason)) {
                    error = new DrmTodayException("Invalid Certificate Chain", 5);
                } else if ("DeviceTimeError".equals(reason)) {
                    error = new DrmTodayException("Device Time Error", 0);
                } else if ("DeviceActivationError".equals(reason)) {
                    error = new DrmTodayException("Device Activation Time Error",0);
                } else {
                    error = new DrmTodayException("An error occurred during license acquisition", 0, npe);
                }
                newState = STATE_ERROR;
            } catch (Exception e) {
                error = new DrmTodayException("An error occurred during license acquisition", 0, e);
                newState = STATE_ERROR;
            }
            return newState;
        }

        private Integer getLicenseFromDrmTodayMobile() throws IOException, DrmTodayException, InterruptedException {
            //load additional asset ids

            String[] otherRoIds = new String[(drmConfiguration.additionalAssetIds == null ? 0 : drmConfiguration.additionalAssetIds.size())];
            if(drmConfiguration.additionalAssetIds != null){
                otherRoIds = drmConfiguration.additionalAssetIds.toArray(otherRoIds);
            }

            // Blocks until the native load finishes or throws; the last boolean is true exactly
            // when an offline id is configured.
            loadLicense(
                    drmConfiguration.userId,
                    drmConfiguration.sessionId,
                    drmConfiguration.merchant,
                    drmConfiguration.authToken,
                    drmConfiguration.assetId,
                    drmConfiguration.variantId,
                    drmConfiguration.getUrl(),
                    drmConfiguration.getOmaActivationServerUrl(),
                    drmConfiguration.offlineId != null,
                    otherRoIds);

            // Reached only when loadLicense returns without throwing.
            return STATE_OPENED_WITH_KEYS;
        }

        @Override
        protected void onPostExecute(Integer newState) {
            synchronized (stateLock) {
                state = newState;
                Log.d(TAG, "Updating OMA license state to " + stateToString(state));
                licenseTask = null;
                // Listeners are told only on success; failures show through getState and getError.
                if (state == STATE_OPENED_WITH_KEYS) {
                    playerController.getPlayerListeners().fireLicenseKeysLoaded();
                }
            }
        }

        @Override
        protected void onCancelled() {
            // The state set by releaseSession stays as it is; only the task reference is dropped.
            licenseTask = null;
        }

    }

    // Native OMA Implementation
    protected native void createInstance();
    protected native void disposeInstance();
    /**
     * Failures come back as exceptions that doInBackground turns into an error state.
     */
    private native void loadLicense(
            String userId,
            String sessionId,
            String merchant,
            String authToken,

            String assetId,
            String variantId,
            String url,
            String omaActivationServerUrl,
            boolean persistantMode,
            String[] otherRoIds);
}
