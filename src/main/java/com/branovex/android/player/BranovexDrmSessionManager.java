/*
 * Acts as the player's DRM session manager and as the single DRM session it hands out, so one
 * object serves every renderer that acquires it. Each distinct DrmInitData becomes a DrmData entry
 * with its own MediaDrm session. The first entry opens the primary session and the MediaCrypto,
 * and later ones open secondary sessions. Key requests are built on the playback looper and posted
 * to a background "DrmRequestHandler" thread, which runs the network call. Results come back to
 * the playback looper through PostResponseHandler. A shared open count keeps handlers, thread and
 * sessions alive until the last release.
 */
package com.branovex.android.player;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.media.DeniedByServerException;
import android.media.MediaCryptoException;
import android.media.MediaDrm;
import android.media.NotProvisionedException;
import android.media.UnsupportedSchemeException;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.branovex.android.PlayerSDK;
import com.branovex.android.SdkConsts;
import com.branovex.android.drm.BranovexMediaDrm;
import com.branovex.android.drm.DrmConfiguration;
import com.branovex.android.drm.DrmLicenseManager;
import com.branovex.android.drm.DrmTodayConfiguration;
import com.branovex.android.drm.DrmUtils;
import com.branovex.android.drm.KeyStore;
import com.branovex.android.drm.ProvisioningManager;
import com.branovex.android.drm.SimpleMediaDrmCallback;
import com.google.android.exoplayer2.drm.DrmInitData;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.drm.DrmSession;
import com.google.android.exoplayer2.drm.DrmSessionEventListener;
import com.google.android.exoplayer2.drm.ExoMediaCrypto;
import com.google.android.exoplayer2.drm.ExoMediaDrm;
import com.google.android.exoplayer2.drm.FrameworkMediaCrypto;
import com.google.android.exoplayer2.drm.KeysExpiredException;
import com.google.android.exoplayer2.drm.MediaDrmCallback;
import com.google.android.exoplayer2.drm.UnsupportedDrmException;
import com.google.android.exoplayer2.drm.UnsupportedMediaCrypto;
import com.google.android.exoplayer2.extractor.mp4.PsshAtomUtil;
import com.google.android.exoplayer2.util.Assertions;
import com.google.android.exoplayer2.util.Util;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Holds message codes, MediaDrm sessions, per-init-data entries and the reference count shared by
 * the manager and session roles of this class.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
class BranovexDrmSessionManager implements DrmLicenseManager<FrameworkMediaCrypto>, DrmSession {

    /**
     * Values of Message.what for PostResponseHandler; MSG_KEYS is also the what used on the
     * request thread.
     */
    private static final int MSG_PROVISION = 0;
    private static final int MSG_KEYS = 1;
    private static final int MSG_REMOVE_KEY = 2;


    /**
     * These match the MediaDrm event codes for provisioning required, key required and key
     * expired, because MediaDrmEventListener forwards the raw event code as Message.what to
     * MediaDrmHandler.
     */
    private static final int MSG_NEEDS_PROVISIONING = 1;
    private static final int MSG_KEY_REQUIRED = 2;
    private static final int MSG_KEY_EXPIRED = 3;


    /**
     * Runs provisioning and key requests; stays null without a DrmConfiguration, and
     * PostKeyRequestHandler then drops every key request.
     */
    final MediaDrmCallback callback;

    private final TrackRendererPlugin.Type type;
    private Looper playbackLooper;
    private HandlerThread requestHandlerThread;
    private Handler postRequestHandler;
    MediaDrmHandler mediaDrmHandler;
    PostResponseHandler postResponseHandler;
    /**
     * The first session opened, which also backs the first MediaCrypto; it is closed only when the
     * open count drops to zero.
     */
    private byte[] primarySessionId;
    private DrmConfiguration drmConfiguration;
    private final PlayerController playerController;

    final UUID uuid;
    private final BranovexMediaDrm mediaDrm;
    private final HashMap<String, String> optionalKeyRequestParameters;
    /**
     * Keyed by the init data from each acquired Format; it is read on the request thread and
     * written on the playback looper, which is why a ConcurrentHashMap is used.
     */
    private final Map<DrmInitData, DrmData> drmInitData;

    /**
     * The session that key status queries and offline restores use: the primary session at first,
     * then the secondary session whose keys loaded most recently.
     */
    private byte[] sessionId;
    private FrameworkMediaCrypto mediaCrypto;
    private DrmSession.DrmSessionException lastException;
    /**
     * Offline id whose stored keys were already restored into sessionId, so further entries for
     * the same id skip a second restore.
     */
    private String restoredOfflineId;
    private DrmTodayConfiguration drmTodayConfiguration;

    /**
     * The newest secondary session that received keys; when a newer one loads, this one is closed
     * and its entry marked 0.
     */
    private byte[] additionalSessionId;

    /**
     * Counts acquireSession and acquire calls minus releases; teardown happens only when it
     * returns to zero, and MediaDrmHandler ignores events at zero.
     */
    private int openCount;


    public BranovexDrmSessionManager(UUID uuid, PlayerController playerController, DrmConfiguration drmConfiguration, HashMap<String, String> optionalKeyRequestParameters, TrackRendererPlugin.Type type) throws UnsupportedDrmException {
        this.uuid = uuid;
        this.playerController = playerController;
        this.drmConfiguration = drmConfiguration;
        this.type = type;
        // Registering with the controller happens before the MediaDrm is created, so it still
        // happens when the constructor later throws.
        this.drmInitData = new ConcurrentHashMap<DrmInitData, DrmData>();
        if (playerController != null) {
            playerController.registerDrmSession(this);
        }

        // A DrmTodayConfiguration gets a scheme-specific callback (WIDEVINE_UUID or otherwise the
        // PlayReady one); any other configuration uses SimpleMediaDrmCallback.
        if (drmConfiguration != null) {
            if (drmConfiguration instanceof DrmTodayConfiguration) {
                drmTodayConfiguration = (DrmTodayConfiguration) drmConfiguration;
                if (SdkConsts.WIDEVINE_UUID.equals(uuid)) {
                    this.callback = new WidevineDrmTodayCallback((DrmTodayConfiguration) drmConfiguration);
                } else {
                    this.callback = new PlayreadyDrmTodayCallback((DrmTodayConfiguration) drmConfiguration);
                }
            } else {
                this.callback = new SimpleMediaDrmCallback(drmConfiguration);
            }
        } else {
            this.callback = null;
        }

        this.optionalKeyRequestParameters = optionalKeyRequestParameters;
        try {
            this.mediaDrm = DrmUtils.createMediaDrm(uuid);
            // On API 19 to 22, the "sessionSharing" property lets secondary sessions share keys
            // with the crypto session, which key rotation relies on; on API 23 and later, a new
            // MediaCrypto is created per session instead.
            if (Build.VERSION.SDK_INT < 23) {
                if (Build.VERSION.SDK_INT >= 19) {
                    mediaDrm.setPropertyString("sessionSharing", "enable");
                } else {
                    Log.w("DrmSessionManager", "Unable to enable session sharing on API < 19! Key-Rotation is not supported on this device!");
                    // We will not raise an exception here
                }
            }
        } catch (UnsupportedSchemeException e) {
            throw new UnsupportedDrmException(UnsupportedDrmException.REASON_UNSUPPORTED_SCHEME, e);
        } catch (Exception e) {
            throw new UnsupportedDrmException(UnsupportedDrmException.REASON_INSTANTIATION_ERROR, e);
        }
        // The listener posts to mediaDrmHandler, which exists only after the first acquireSession,
        // so events must not arrive earlier.
        mediaDrm.setOnEventListener(new MediaDrmEventListener());
    }


    @SuppressWarnings("WrongConstant")
    @Override
    public final int getState() {
        int state;
        // With no entries yet, 2 is reported so manifest loading can continue. Otherwise the
        // lowest state among entries that were not superseded (0) wins, so a single failed entry
        // lowers the whole session.
        if (drmInitData.size() == 0) {
            // We don't have any sessions yet, report a state that still allows loading the manifest
            state = 2;
        } else {
            // Lets return the lowest state of all sessions
            state = 4;
            // Example: entries in states 4, 3 and 0 give min(4, 3) = 3; if every entry is 0, the
            // initial 4 is returned.
            for (DrmData drmData : drmInitData.values()) {
                if (drmData.state != 0) {
                    state = Math.min(drmData.state, state);
                }
            }
        }
        return state;
    }

    /**
     * Reports 4 as soon as any loaded entry lists this key id in its supportedKids, so a single
     * key can be ready before the whole session is; otherwise, or with a null id, it falls back to
     * the overall state.
     */
    @SuppressWarnings("WrongConstant")
    public int getState(byte[] keyId) {
        int state = 4;
        if (keyId != null) {
            final UUID kid = DrmUtils.createUuid(keyId);
            for (DrmData drmData : this.drmInitData.values()) {
                if (drmData.state == 4 && drmData.supports(kid)) {
                    return state;
                }
            }
            state = getState();
        } else {
            state = getState();
        }
        return state;
    }

    @Override
    public final FrameworkMediaCrypto getMediaCrypto() {
        return mediaCrypto;
    }

    @Override
    public final DrmSession.DrmSessionException getError() {
        return lastException;
    }

    /**
     * Throws until openInternal has opened the primary session.
     */
    @Override
    public Map<String, String> queryKeyStatus() {
        if (sessionId == null) {
            throw new IllegalStateException();
        }
        return mediaDrm.queryKeyStatus(sessionId);
    }

    /**
     * Looks up the key set id stored under the configured offlineId; returns null without a key
     * store, configuration or offline id.
     */
    @Override
    public byte[] getOfflineLicenseKeySetId() {
        byte[] keySet = null;
        KeyStore keyStore = playerController.getKeyStore();
        if (keyStore != null && drmConfiguration != null) {
            if (drmConfiguration.offlineId != null) {
                keySet = keyStore.get(drmConfiguration.offlineId);
            }
        }
        return keySet;
    }


    @Override
    public UUID getSchemeUuid() {
        return uuid;
    }

    /**
     * Without a configuration, clear samples are always played before keys arrive.
     */
    @Override
    public boolean playClearSamplesWithoutKeys() {
        return drmConfiguration == null || drmConfiguration.playClearSamplesWithoutKeys;
    }

    /**
     * Formats without DRM init data need no session. Init data this manager can not use gets the
     * unsupported crypto type, so the renderers reject the format.
     */
    @Override
    public Class<? extends ExoMediaCrypto> getExoMediaCryptoType(Format format) {
        if (format.drmInitData == null) {
            return null;
        }
        return canAcquireSession(format.drmInitData) ? FrameworkMediaCrypto.class : UnsupportedMediaCrypto.class;
    }

    /**
     * Init data for this scheme is accepted directly; otherwise it is accepted only if
     * prepareInitData can build it from the other scheme. Example: a "cbcs" stream with usable
     * data returns false below API 24 and true from 24 on; unknown scheme types return true.
     */
    public boolean canAcquireSession(DrmInitData drmInitData) {
        DrmInitData.SchemeData data = getSchemeData(drmInitData, uuid);
        if (data == null) {
            // Try to prepare the data
            data = prepareInitData(drmInitData);
            if (data == null) {
                // We can't play anyway due to missing config
                return false;
            }
        }

        String schemeType = drmInitData.schemeType;
        if (schemeType == null || "cenc".equals(schemeType)) {
            return true;
        } else if ("cbc1".equals(schemeType) || "cbcs".equals(schemeType)
                || "cens".equals(schemeType)) {
            // Support for cbc1, cbcs and cens requires API 24
            if (Util.SDK_INT < 24) {
                return false;
            }
        }
        return true;
    }


    /**
     * Formats without DRM init data need no session, so null is returned for them.
     */
    @Override
    public DrmSession acquireSession(Looper playbackLooper, DrmSessionEventListener.EventDispatcher eventDispatcher, Format format) {
        final DrmInitData drmInitData = format.drmInitData;
        if (drmInitData == null) {
            return null;
        }
        // Every acquisition must use the same playback looper, since all handlers and callbacks
        // are bound to it.
        Assertions.checkState(this.playbackLooper == null || this.playbackLooper == playbackLooper);
        // Only the first acquisition sets up handlers and opens the primary session; later ones
        // only count a reference and, unless FORCE_SINGLE_DRM_SESSION is set, may add a session
        // for new init data.
        openCount++;
        if (openCount != 1) {
            // The manager is already open from a previous acquireSession call.
            if (!PlayerSDK.FORCE_SINGLE_DRM_SESSION) {
                maybeAddSession(drmInitData);
            }
            return this;
        }
        // The looper handlers survive a full release, while the request thread is rebuilt, because
        // releaseSession nulls postRequestHandler.
        if (this.playbackLooper == null) {
            this.playbackLooper = playbackLooper;
            this.mediaDrmHandler = new MediaDrmHandler(playbackLooper);
            this.postResponseHandler = new PostResponseHandler(playbackLooper);
        }
        if (postRequestHandler == null) {
            requestHandlerThread = new HandlerThread("DrmRequestHandler");
            requestHandlerThread.start();
            postRequestHandler = new PostKeyRequestHandler(requestHandlerThread.getLooper());
        }


        // Lets get started
        DrmInitData.SchemeData initData = prepareInitData(drmInitData);
        // On failure the error is only recorded in lastException, and no entry is added, so
        // getState still reports 2 for an empty map.
        if (initData == null) {
            onError(new IllegalStateException("Media does not support uuid: " + uuid));
        } else {
            DrmData drmData = new DrmData(initData);
            this.drmInitData.put(drmInitData, drmData);
            Log.i("DrmSessionManager", "Acquire DRM session for initial init data");
            openInternal(true, drmData);
        }
        return this;
    }

    /**
     * Opens a secondary session for init data that no live entry covers yet. An entry in state 0
     * or 1, or a missing one, is retried unless another entry in a live state already lists its
     * key id. Only the first acquisition may provision; openInternal is called here with
     * provisioning disallowed.
     */
    private void maybeAddSession(DrmInitData drmInitData) {
        if (drmInitData != null) {
            DrmData existingData = this.drmInitData.get(drmInitData);

            if (existingData == null || existingData.state == 0 || existingData.state == 1) {
                for (DrmData drmData : this.drmInitData.values()) {
                    if ((drmData.state != 0 && drmData.state != 1) && drmData.supports(drmInitData)) {
                        // We have a key or a request for this kid.
                        return;
                    }
                }
                // This is a new key. Start getting the key now.
                DrmInitData.SchemeData initData = prepareInitData(drmInitData);
                if (initData == null) {
                    onError(new IllegalStateException("Media does not support uuid: " + uuid));
                } else {
                    DrmData drmData = new DrmData(initData);
                    this.drmInitData.put(drmInitData, drmData);
                    openInternal(false, drmData);
                }
            } else {
                // A loaded entry being acquired again becomes the crypto session on API 23 and
                // later; older levels rely on session sharing instead.
                if (existingData.state == 4 && existingData.sessionId != null) {
                    if (Build.VERSION.SDK_INT >= 23) {
                        // Open this session on our crypto instance
                        try {
                            mediaCrypto = mediaDrm.createMediaCrypto(uuid, existingData.sessionId);
                        } catch (MediaCryptoException e) {
                            onKeysError(e, existingData);
                        }
                    }
                }
            }
        }
    }

    /**
     * Counts as one release, the same as release().
     */
    @Override
    public void close() {
        releaseSession(null);
    }


    /**
     * Returns scheme data for this manager's uuid, or null. When only the other scheme's data is
     * present, a header is synthesized: a WIDEVINE_UUID manager builds one from the PlayReady key
     * id and a merchant name, and a PLAYREADY_UUID manager converts the Widevine data using the
     * configured url. The result is then adjusted for device quirks.
     */
    private DrmInitData.SchemeData prepareInitData(DrmInitData drmInitData) {
        DrmInitData.SchemeData schemeData = getSchemeData(drmInitData, uuid);
        if (schemeData == null && uuid.equals(SdkConsts.WIDEVINE_UUID)) {
            DrmInitData.SchemeData pr = getSchemeData(drmInitData, SdkConsts.PLAYREADY_UUID);
            if (pr != null) {
                // We have PR SDH data. Lets extract the KID and generate a PSSH
                byte[] data = pr.data;
                // The data may be a full PSSH box or already its payload; the payload is used when
                // parsing succeeds.
                byte[] psshAtom = PsshAtomUtil.parseSchemeSpecificData(data, SdkConsts.PLAYREADY_UUID);
                if (psshAtom != null) {
                    data = psshAtom;
                }
                UUID kid = DrmUtils.getKIDFromPlayreadySchemeData(data);

                Log.i("DrmSessionManager", "Generating Widevine Header for KID: "  + kid);
                // The merchant comes from the DRMtoday configuration, or "branovex" without one.
                byte[] psshData = DrmUtils.generateWidvineCencHeader(kid, drmTodayConfiguration == null ? "branovex" : drmTodayConfiguration.merchant);
                // The synthesized header is wrapped back into a PSSH box, so it matches the form
                // the other paths supply.
                psshData = PsshAtomUtil.buildPsshAtom(SdkConsts.WIDEVINE_UUID, psshData);
                schemeData = new DrmInitData.SchemeData(uuid, null, pr.mimeType, psshData);
            }
        } else if (schemeData == null && uuid.equals(SdkConsts.PLAYREADY_UUID)) {
            // This path reads drmConfiguration.url, so it expects a configuration to be present.
            DrmInitData.SchemeData wvData = getSchemeData(drmInitData, SdkConsts.WIDEVINE_UUID);
            if (wvData != null) {
                // We have WV only data. Lets take that and create a Playready PSSH-Atom
                Log.i("DrmSessionManager", "Generating Playready header");
                byte[] data = wvData.data;
                byte[] psshAtom = PsshAtomUtil.parseSchemeSpecificData(data, SdkConsts.WIDEVINE_UUID);
                if (psshAtom != null) {
                    data = psshAtom;
                }
                // A null result leaves schemeData null, so the caller treats the media as
                // unsupported.
                byte[] playreadyHeader = DrmUtils.generatePlayreadyHeader(data, drmConfiguration.url);
                if (playreadyHeader == null) {
                    Log.w("DrmSessionManager", "Unable to create Playready header from Widevine data!");
                } else {
                    final byte[] playreadyPssh = PsshAtomUtil.buildPsshAtom(SdkConsts.PLAYREADY_UUID, playreadyHeader);
                    schemeData = new DrmInitData.SchemeData(uuid, null, wvData.mimeType, playreadyPssh);
                }
            }
        }

        if (schemeData == null) {
            schemeData = null;
        } else {
            if (Util.SDK_INT < 21 && SdkConsts.WIDEVINE_UUID.equals(uuid)) {
                // Prior to L the Widevine CDM required data to be extracted from the PSSH atom.
                byte[] psshData = PsshAtomUtil.parseSchemeSpecificData(schemeData.data, SdkConsts.WIDEVINE_UUID);
                if (psshData != null) {
                    // Extraction succeeded, so return a new filtered scheme datum.
                    schemeData = new DrmInitData.SchemeData(uuid, null, schemeData.mimeType, psshData);
                }
            }
            // On devices whose manufacturer and model prefix match these checks, PlayReady data is
            // also reduced to the PSSH payload, as the existing comment below describes.
            if (SdkConsts.PLAYREADY_UUID.equals(uuid) && Build.MANUFACTURER.equals("Amazon") && Build.MODEL.startsWith("AFT")) {
                // On Fire TV devices only the data inside the pssh box is passed to the implementation
                byte[] psshData = PsshAtomUtil.parseSchemeSpecificData(schemeData.data, SdkConsts.PLAYREADY_UUID);
                if (psshData != null) {
                    schemeData = new DrmInitData.SchemeData(uuid, null, schemeData.mimeType, psshData);
                }
            }
            // Lets try to extract key ids
            if (SdkConsts.WIDEVINE_UUID.equals(uuid)) {
                // The key id is read only for logging; failures are logged and never change the
                // returned data.
                byte[] psshData = PsshAtomUtil.parseSchemeSpecificData(schemeData.data, SdkConsts.WIDEVINE_UUID);
                if (psshData == null) {
                    psshData = schemeData.data;
                }
                try {
                    UUID kid = DrmUtils.getKIDFromWidevineHeader(psshData);
                    if (kid == null) {
                        Log.w("DrmSessionManager", "Unable to extract KID from Widevine header!");
                    } else {
                        Log.i("DrmSessionManager", "Widevine KID: " + kid.toString());
                    }
                } catch (Exception e) {
                    Log.w("DrmSessionManager", "Unable to read Widevine KID: " + e.getMessage());
                }
            }
        }
        return schemeData;
    }

    /**
     * Returns the scheme data that matches the given scheme, or null.
     */
    private static DrmInitData.SchemeData getSchemeData(DrmInitData drmInitData, UUID scheme) {
        for (int i = 0; i < drmInitData.schemeDataCount; i++) {
            if (drmInitData.get(i).matches(scheme)) {
                return drmInitData.get(i);
            }
        }
        return null;
    }

    /**
     * Every holder of a reference to this session counts as one open.
     */
    @Override
    public void acquire(DrmSessionEventListener.EventDispatcher eventDispatcher) {
        openCount++;
    }

    /**
     * Decrements the open count through releaseSession.
     */
    @Override
    public void release(DrmSessionEventListener.EventDispatcher eventDispatcher) {
        releaseSession(this);
    }

    /**
     * Undoes one acquisition, and tears everything down only when the count reaches zero.
     */
    @SuppressLint("NewApi")
    public void releaseSession(DrmSession sessionManager) {
        // An extra release takes the count below zero, so the teardown branch is not reached
        // again.
        openCount--;
        // Pending messages are removed first so that no queued response or event touches sessions
        // about to be closed.
        if (openCount == 0) {
            if (mediaDrmHandler != null) {
                mediaDrmHandler.removeCallbacksAndMessages(null);
            }
            if (postResponseHandler != null) {
                postResponseHandler.removeCallbacksAndMessages(null);
            }
            if (postRequestHandler != null) {
                postRequestHandler.removeCallbacksAndMessages(null);
                postRequestHandler = null;
            }

            if (requestHandlerThread != null) {
                requestHandlerThread.quit();
                requestHandlerThread = null;
            }


            // Closes secondary sessions still waiting or failed; sessions in state 0 are already
            // closed, and the additional session is closed just below, so it is skipped here to
            // avoid closing it twice.
            for (DrmData drmData : drmInitData.values()) {
                if (drmData.isSecondary && drmData.sessionId != null && drmData.state != 0 && drmData.state != 4
                        && !Arrays.equals(drmData.sessionId, additionalSessionId)) {
                    mediaDrm.closeSession(drmData.sessionId);
                }
            }
            drmInitData.clear();
            mediaCrypto = null;
            lastException = null;
            // The additional session is closed before the primary, and all ids are reset so a
            // later acquireSession starts from scratch.
            if (additionalSessionId != null) {
                mediaDrm.closeSession(additionalSessionId);
                additionalSessionId = null;
            }
            if (primarySessionId != null) {
                mediaDrm.closeSession(primarySessionId);
                primarySessionId = null;
            }
            restoredOfflineId = null;
        }
    }

    // Internal logic

    private void openInternal(boolean allowProvisioning, DrmData drmData) {
        // The first call opens the primary session and its MediaCrypto; later calls open a
        // secondary session. The entry then moves to state 3 and its key request is posted. If
        // openSession throws, primarySessionId stays null, so the retry after provisioning opens
        // the primary again.
        try {
            byte[] newSessionId;
            if (primarySessionId == null) {
                // Open our primary session and create a crypto instance
                primarySessionId = mediaDrm.openSession();
                mediaCrypto = mediaDrm.createMediaCrypto(uuid, primarySessionId);
                newSessionId = primarySessionId;
                sessionId = newSessionId;
            } else {
                newSessionId = mediaDrm.openSession();
                drmData.isSecondary = true;
            }
            drmData.sessionId = newSessionId;
            drmData.state = 3;
            postKeyRequest(drmData, optionalKeyRequestParameters);
        } catch (NotProvisionedException e) {
            // Only the initial acquisition may start provisioning; the entry then waits in state
            // 2, and postKeyRequest() reopens it once provisioning answers.
            if (allowProvisioning) {
                drmData.state = 2;
                postProvisionRequest();
            } else {
                drmData.state = 1;
                onError(e);
            }
        } catch (Exception e) {
            drmData.state = 1;
            onError(e);
        }
    }

    /**
     * The provisioning result, whether a response or an exception, is moved to the playback looper
     * under MSG_PROVISION. It is dropped if that thread has already died.
     */
    private void postProvisionRequest() {
        ProvisioningManager.sendProvisionRequest(uuid, mediaDrm, callback, new ProvisioningManager.ProvisionedCallback() {
            @Override
            public void onError(Exception e) {
                if (playbackLooper.getThread().isAlive()) {
                    postResponseHandler.obtainMessage(MSG_PROVISION, e).sendToTarget();
                }
            }

            @Override
            public void onSuccess(Object response) {
                if (playbackLooper.getThread().isAlive()) {
                    postResponseHandler.obtainMessage(MSG_PROVISION, response).sendToTarget();
                }
            }
        });
    }


    /**
     * Takes three inputs: null skips providing a response and goes straight to key requests, an
     * Exception is recorded as the error, and anything else is treated as the provisioning
     * response bytes.
     */
    private void onProvisionResponse(Object response) {
        if (response == null) {
            postKeyRequest();
        } else if (response instanceof Exception) {
            onError((Exception) response);
        } else {
            try {
                mediaDrm.provideProvisionResponse((byte[]) response);
                postKeyRequest();
            } catch (DeniedByServerException e) {
                onError(e);
            }
        }
    }

    /**
     * Tries to restore stored offline keys first; only when that fails does it build a key request
     * and send it to the request thread.
     */
    private void postKeyRequest(DrmData drmData, HashMap<String, String> optionalKeyRequestParameters) {
        try {
            if (!maybeRestoreOfflineKey(drmData)) {
                // Offline keys are requested whenever offline storage is configured, so the
                // response can be stored by onKeyResponse.
                int type = MediaDrm.KEY_TYPE_STREAMING;
                if (isOfflineSupported()) {
                    type = MediaDrm.KEY_TYPE_OFFLINE;
                }
                RequestWrapper request = RequestWrapper.createKeyRequest(mediaDrm, drmData, type, optionalKeyRequestParameters);
                postRequestHandler.obtainMessage(MSG_KEYS, request).sendToTarget();
            }
        } catch (NotProvisionedException e) {
            onKeysError(e, drmData);
        }
    }

    /**
     * Resumes all entries left in state 2 after provisioning or a key-required event; entries in
     * other states are left alone.
     */
    private void postKeyRequest() {
        for (DrmData drmData : drmInitData.values()) {
            if (drmData.state == 2) {
                if (drmData.sessionId != null) {
                    // The session is already open, only the key request is missing
                    postKeyRequest(drmData, optionalKeyRequestParameters);
                } else {
                    openInternal(false, drmData);
                }
            }
        }
    }

    /**
     * Returns true when the entry was satisfied from stored keys and needs no network request.
     */
    private boolean maybeRestoreOfflineKey(DrmData drmData) {
        if (isOfflineSupported()) {
            // Keys for this offline id already sit in sessionId, so a secondary entry's own new
            // session is closed and the entry is simply marked loaded.
            if (restoredOfflineId != null && restoredOfflineId.equals(drmConfiguration.offlineId)) {
                // We already restored this key
                drmData.state = 4;
                if (drmData.isSecondary) {
                    mediaDrm.closeSession(drmData.sessionId);
                }
                return true;
            }
            byte[] keySetId = playerController.getKeyStore().get(drmConfiguration.offlineId);
            if (keySetId == null) {
                // No keys yet
                return false;
            }
            try {
                // Keys are restored into the current sessionId, not the entry's own session. If
                // this fails, the method returns false, so the caller falls back to an online
                // request.
                mediaDrm.restoreKeys(sessionId, keySetId);
                drmData.state = 4;
                restoredOfflineId = drmConfiguration.offlineId;
                Log.d("DrmSessionManager", "Restored keys for " + drmConfiguration.offlineId);
                playerController.getPlayerListeners().fireLicenseKeysLoaded();
                return true;
            } catch (Exception e) {
                Log.e("DrmSessionManager", "Error while restoring Keys. Trying to send a new key request!", e);
                return false;
            }
        }
        // No offline support is enabled
        return false;
    }

    /**
     * Requires a non-empty offlineId and a key store; a null configuration or controller key store
     * disables offline handling.
     */
    private boolean isOfflineSupported() {
        return drmConfiguration != null && drmConfiguration.offlineId != null && !drmConfiguration.offlineId.isEmpty() && playerController.getKeyStore() != null;
    }

    /**
     * Handles a key response on the playback looper. It either feeds the bytes to the entry's
     * session or routes the exception to onKeysError. Failures while providing the response also
     * go to onKeysError.
     */
    private void onKeyResponse(RequestWrapper requestWrapper) {
        if (mediaDrm != null) {
            if (requestWrapper.responseData instanceof Exception) {
                onKeysError((Exception) requestWrapper.responseData, requestWrapper.drmData);
            } else {
                try {
                    final byte[] keySetId = mediaDrm.provideKeyResponse(requestWrapper.drmData.sessionId, (byte[]) requestWrapper.responseData);
                    // sessionId is switched before storing, so the PersistAllowed check in
                    // storeOfflineKey queries the session that just received the keys.
                    if (requestWrapper.drmData.isSecondary) {
                        sessionId = requestWrapper.drmData.sessionId;
                    }
                    if (isOfflineSupported()) {
                        Log.i("DrmSessionManager", "Offline storage requested. Trying to store license.");
                        if (!storeOfflineKey(keySetId)) {
                            Log.e("DrmSessionManager", "Failed to store license");
                        }
                    }
                    requestWrapper.drmData.state = 4;
                    if (requestWrapper.drmData.isSecondary) {
                        // Only one secondary session is kept with keys. The previous one is marked
                        // 0, so getState ignores it, and then it is closed.
                        if (additionalSessionId != null) {
                            // Close the old session to get rid of stale keys
                            for (DrmData drmData : drmInitData.values()) {
                                if (Arrays.equals(drmData.sessionId, additionalSessionId)) {
                                    drmData.state = 0;
                                    break;
                                }
                            }
                            mediaDrm.closeSession(additionalSessionId);
                        }
                        additionalSessionId = requestWrapper.drmData.sessionId;
                        sessionId = additionalSessionId;

                        // API 23 and later create a fresh MediaCrypto bound to the new session;
                        // older levels keep the primary crypto and depend on session sharing.
                        if (Build.VERSION.SDK_INT >= 23) {
                            mediaCrypto = mediaDrm.createMediaCrypto(uuid, additionalSessionId);
                        }
                    }

                    playerController.getPlayerListeners().fireLicenseKeysLoaded();
                } catch (Exception e) {
                    onKeysError(e, requestWrapper.drmData);
                }
            }
        }
    }

    /**
     * Stores the key set id under the configured offlineId and returns whether it did. A null id,
     * missing offline support or a Widevine license that refuses persistence all return false.
     */
    private boolean storeOfflineKey(byte[] keySetId) {
        if (keySetId == null) {
            Log.e("DrmSessionManager", "Unable to store offline key: no keySetID");
            return false;
        } else if (!isOfflineSupported()) {
            String id = "<not-specified>";
            if (drmConfiguration != null && drmConfiguration.offlineId != null) {
                id = drmConfiguration.offlineId;
            }
            Log.e("DrmSessionManager", "Unable to store offline key: no offline storage supported! Offline ID: " + id + " KeyStore: " + (playerController.getKeyStore() != null ? "yes" : "no"));
            return false;
        } else {
            // Some licenses do not permit offline storage
            boolean allowStorage = true;
            // Ask the API if offline is allowed
            if (SdkConsts.WIDEVINE_UUID.equals(uuid)) {
                Map<String, String> result = mediaDrm.queryKeyStatus(sessionId);

                // A missing PersistAllowed entry counts as allowed; any value other than "True"
                // (case ignored) blocks storage.
                if (result.containsKey("PersistAllowed")) {
                    allowStorage = result.get("PersistAllowed").equalsIgnoreCase("True");
                }
            }

            if (!allowStorage) {
                Log.e("DrmSessionManager", "Unable to store offline key: Widevine license does not permit storage!");
                return false;
            }
            Log.d("DrmSessionManager", "Storing key set ID for " + drmConfiguration.offlineId);
            playerController.getKeyStore().add(drmConfiguration.offlineId, keySetId);
            return true;
        }
    }

    /**
     * A NotProvisionedException puts the entry back to state 2 and starts provisioning; any other
     * error marks it 1.
     */
    private void onKeysError(Exception e, DrmData drmData) {
        if (e instanceof NotProvisionedException) {
            drmData.state = 2;
            postProvisionRequest();
        } else {
            drmData.state = 1;
            onError(e);
        }
    }

    /**
     * Keeps only the latest error and changes no entry state, so callers set the state themselves.
     */
    private void onError(Exception e) {
        lastException = new DrmSessionException(e);
    }

    // Factory methods

    public static BranovexDrmSessionManager newWidevineInstance(PlayerController playerController, DrmConfiguration drmConfiguration, TrackRendererPlugin.Type type) throws UnsupportedDrmException {
        // Passes null optional key request parameters.
        return new BranovexDrmSessionManager(SdkConsts.WIDEVINE_UUID, playerController, drmConfiguration, null, type);
    }

    public static BranovexDrmSessionManager newPlayreadyInstance(PlayerController playerController, DrmConfiguration drmConfiguration, TrackRendererPlugin.Type type) throws UnsupportedDrmException {
        return new BranovexDrmSessionManager(SdkConsts.PLAYREADY_UUID, playerController, drmConfiguration, null, type);
    }


    // Nested classes.
    private static class RequestWrapper {

        /**
         * Carries a key request to the request thread and its result back. responseData holds
         * either the response bytes or the exception thrown.
         */
        final ExoMediaDrm.KeyRequest keyRequest;
        final DrmData drmData;
        Object responseData;

        final HashMap<String, String> optionalKeyRequestParameters;
        final int keyType;

        private RequestWrapper(ExoMediaDrm.KeyRequest keyRequest, DrmData drmData, HashMap<String, String> optionalKeyRequestParameters, int keyType) {
            this.keyRequest = keyRequest;
            this.drmData = drmData;
            this.optionalKeyRequestParameters = optionalKeyRequestParameters;
            this.keyType = keyType;
        }

        /**
         * Builds the request from the entry's own session and scheme data; this runs on the
         * playback looper, so only the network call runs on the request thread.
         */
        static RequestWrapper createKeyRequest(BranovexMediaDrm mediaDrm, DrmData drmData, int keyType, HashMap<String, String> optionalKeyRequestParameters) throws NotProvisionedException {
            ExoMediaDrm.KeyRequest request = mediaDrm.getKeyRequest(drmData.sessionId, drmData.schemeData.data,
                    drmData.schemeData.mimeType, keyType, optionalKeyRequestParameters);
            return new RequestWrapper(request, drmData, optionalKeyRequestParameters, keyType);
        }

    }

    /**
     * Forwards MediaDrm events to the playback looper. The session id, extra and data are dropped,
     * so a key-required event resumes every waiting entry, not just the one for that session.
     */
    private class MediaDrmEventListener implements ExoMediaDrm.OnEventListener {

        @Override
        public void onEvent(ExoMediaDrm mediaDrm, byte[] sessionId, int event, int extra,
                            byte[] data) {
            // This dereferences playbackLooper and mediaDrmHandler, which acquireSession sets.
            if (playbackLooper.getThread().isAlive()) {
                mediaDrmHandler.sendEmptyMessage(event);
            }
        }

    }

    /**
     * Maps the forwarded MediaDrm events onto provisioning, key requests or a KeysExpiredException
     * error.
     */
    @SuppressLint("HandlerLeak")
    private class MediaDrmHandler extends Handler {

        public MediaDrmHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            if (openCount == 0) {
                // The session is releasing
                return;
            }

            // Codes other than the three handled ones are ignored.
            switch (msg.what) {
                case MSG_NEEDS_PROVISIONING:
                    postProvisionRequest();
                    break;
                case MSG_KEY_REQUIRED:
                    postKeyRequest();
                    break;
                case MSG_KEY_EXPIRED:
                    onError(new KeysExpiredException());
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Runs on the playback looper and applies provisioning results, key responses and
     * stale-session removals, so MediaDrm session state changes happen on that thread.
     */
    @SuppressLint("HandlerLeak")
    private class PostResponseHandler extends Handler {

        public PostResponseHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_PROVISION:
                    onProvisionResponse(msg.obj);
                    break;
                case MSG_KEYS:
                    onKeyResponse((RequestWrapper) msg.obj);
                    break;
                case MSG_REMOVE_KEY:
                    // Close the old, unused session
                    final DrmData drmData = (DrmData) msg.obj;
                    if (mediaDrm != null) {
                        // Only secondary sessions are closed here; the primary session stays open
                        // until final release.
                        if (drmData.sessionId != null && drmData.isSecondary) {
                            Log.d("DrmSessionManager", "Closing stale DRM session");
                            mediaDrm.closeSession(drmData.sessionId);
                            drmData.state = 0;
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * Runs on the background request thread and performs the blocking key request through the
     * callback.
     */
    @SuppressLint("HandlerLeak")
    private class PostKeyRequestHandler extends Handler {

        public PostKeyRequestHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // Without a callback nothing is posted back, and the entry keeps its state.
            if (callback == null) {
                return;
            }
            RequestWrapper requestWrapper = (RequestWrapper) msg.obj;
            DrmInitData.SchemeData schemeData = requestWrapper.drmData.schemeData;
            // If another live entry already lists the key id in this request's init data, no
            // network call is made. The entry's session goes to MSG_REMOVE_KEY instead to be
            // closed and marked 0.
            for (DrmData drmData :  drmInitData.values()) {
                if (drmData.state != 0 && drmData.state != 1 && drmData.supports(schemeData)) {
                    // Another session already covers this kid, so this request is skipped
                    // and the response handler is told to close the stale session.
                    postResponseHandler.obtainMessage(MSG_REMOVE_KEY, requestWrapper.drmData).sendToTarget();
                    return;
                }
            }
            // Any exception from the callback becomes the response, so onKeyResponse routes it
            // through onKeysError.
            Object responseData;
            try {
                switch (msg.what) {
                    case MSG_KEYS:
                        responseData = callback.executeKeyRequest(uuid, requestWrapper.keyRequest);
                        break;
                    default:
                        throw new RuntimeException();
                }
            } catch (Exception e) {
                responseData = e;
            }
            // Results are dropped once the playback thread has ended, since no handler could apply
            // them.
            if (playbackLooper.getThread().isAlive()) {
                requestWrapper.responseData = responseData;
                // The key ids granted by this request are recorded on the entry before it is
                // posted back; supports() and getState(byte[]) use them to match later init data.
                if (callback instanceof ExtendedMediaDrmCallback) {
                    requestWrapper.drmData.supportedKids = ((ExtendedMediaDrmCallback)callback).getSupportedKeyIdsForLastRequest();
                }
                postResponseHandler.obtainMessage(msg.what, requestWrapper).sendToTarget();
            }
        }
    }

    /**
     * State of one init data entry: 0 superseded or closed, 1 failed, 2 waiting for provisioning
     * or a request, 3 request in flight, 4 keys loaded.
     */
    class DrmData {

        DrmInitData.SchemeData schemeData;
        /**
         * Stays null until an ExtendedMediaDrmCallback reports granted ids, so every supports()
         * check returns false before then.
         */
        List<UUID> supportedKids;
        byte[] sessionId;
        /**
         * Volatile because the request thread reads it while the playback looper changes it.
         */
        volatile int state;
        boolean isSecondary;

        DrmData(DrmInitData.SchemeData schemeData) {
            this.schemeData = schemeData;
            state = 2;
        }

        /**
         * Matches a key id against the granted ids; a null id or an unset list gives false.
         */
        public boolean supports(UUID kid) {
            if (kid != null && this.supportedKids != null) {
                for (UUID supportedKid : this.supportedKids) {
                    if (kid.equals(supportedKid)) {
                        return true;
                    }
                }
            }
            return false;
        }

        public boolean supports(DrmInitData drmInitData) {
            return supports(getSchemeData(drmInitData, uuid));
        }


        /**
         * Extracts the key id from the PSSH data for this manager's scheme. Example: a
         * PLAYREADY_UUID manager reads the PlayReady key id and checks it against supportedKids.
         * Data it cannot parse, or any other uuid, gives a null id and therefore false.
         */
        public boolean supports(DrmInitData.SchemeData schemeInitData) {
            if (schemeInitData != null && this.supportedKids != null) {
                UUID kid = null;
                if (uuid.equals(SdkConsts.WIDEVINE_UUID)) {
                    byte[] psshData = DrmUtils.extractPsshData(SdkConsts.WIDEVINE_UUID, schemeInitData.data);
                    if (psshData != null) {
                        kid = DrmUtils.getKIDFromWidevineHeader(psshData);
                    }
                } else if (uuid.equals(SdkConsts.PLAYREADY_UUID)) {
                    byte[] psshData = DrmUtils.extractPsshData(SdkConsts.PLAYREADY_UUID, schemeInitData.data);
                    if (psshData != null) {
                        kid = DrmUtils.getKIDFromPlayreadySchemeData(psshData);
                    }
                }
                return supports(kid);
            }

            return false;
        }
    }


}
