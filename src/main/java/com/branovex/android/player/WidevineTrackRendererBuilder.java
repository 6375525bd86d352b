/*
 * Decides whether Widevine handles an audio or video track and hands out the DRM session manager
 * that track decrypts with. isTypeSupported gates the builder on device support and the
 * configuration's per-type DRM. createSessionManager either builds a fresh manager per track or
 * returns one shared manager cached in singleSessionManager, so sharing lasts only as long as this
 * builder instance.
 */
package com.branovex.android.player;

import android.os.Build;
import android.util.Log;

import com.branovex.android.PlayerSDK;
import com.branovex.android.drm.Drm;
import com.branovex.android.drm.DrmConfiguration;
import com.branovex.android.drm.DrmTodayConfiguration;
import com.branovex.android.drm.DrmUtils;
import com.branovex.android.player.exceptions.BranovexPlayerException;
import com.google.android.exoplayer2.drm.DrmSessionManager;
import com.google.android.exoplayer2.drm.UnsupportedDrmException;

class WidevineTrackRendererBuilder extends MediaCodecTrackRendererBuilder {

	private static final String TAG = "WidevineTrackBuilder";
	/**
	 * Last manager built; in single-session mode it is returned to every later caller, in
	 * multi-session mode each call overwrites it.
	 */
	DrmSessionManager singleSessionManager;

	@Override
	public boolean isTypeSupported(TrackRendererPlugin.Type type, DrmConfiguration configuration) {		
		// Any other type, a null configuration or a device without Widevine gives false; audio is
		// matched against audioDrm and video against drm, so the two may differ.
		if ((type == TrackRendererPlugin.Type.Audio || type == TrackRendererPlugin.Type.Video)) {
			if (DrmUtils.isDrmSupported(Drm.Widevine) && configuration != null) {
				if (type == TrackRendererPlugin.Type.Audio) {
					return configuration.audioDrm == Drm.Widevine;
				} else {
					return configuration.drm == Drm.Widevine;
				}
			}
		}		
		return false;
	}

	@Override
	public boolean isDefault() {
		return true;
	}

	@Override
	protected DrmSessionManager createSessionManager(PlayerController controller, DrmConfiguration configuration, TrackRendererPlugin.Type type) throws BranovexPlayerException {
		
		// Drm is only supported by Android API >=18
		checkApiLevel(Build.VERSION_CODES.JELLY_BEAN_MR2);

		try {
			DrmTodayConfiguration drmTodayConfiguration = null;
			if (configuration != null && configuration instanceof DrmTodayConfiguration) {
				drmTodayConfiguration = (DrmTodayConfiguration) configuration;
			}
			// Per-track sessions are the default; a DRMtoday configuration with a non-empty
			// assetId, or the global force flag, switches to one shared session.
			boolean usesMultiSession = true;
			if (drmTodayConfiguration != null) {
				if (drmTodayConfiguration.assetId != null && !drmTodayConfiguration.assetId.isEmpty()) {
					usesMultiSession = false;
				} else {
					Log.w(TAG, "Please consider specifying the assetID also for Widevine playback. " +
							"Only one Key request will be required in that case and you can mix multiple keys (SD/HD) in a representation set.");
				}
			}
			
			if (PlayerSDK.FORCE_SINGLE_DRM_SESSION) {
				Log.i(TAG, "Forcing single DRM session");
				usesMultiSession = false;
			}
			
			// Here we decide if we want to reuse the session manager (usesMultiSession == false) or not
			if (usesMultiSession || singleSessionManager == null) {
				// The shared manager is built with Type.Other, not the caller's type, and is then
				// reused even if later calls pass another controller or configuration.
				singleSessionManager = BranovexDrmSessionManager.newWidevineInstance(controller, configuration, usesMultiSession ? type : TrackRendererPlugin.Type.Other);
				if (usesMultiSession) {
					Log.i(TAG, "Using multiple DRM Sessions. One for each track.");
				} else {
					Log.i(TAG, "Using a single DRM Sessions for all tracks.");
				}
			}
			return singleSessionManager;
		} catch (UnsupportedDrmException e) {
			// Reported as an ERROR of TYPE_UNSUPPORTED_DRM with no message, keeping the original
			// as cause.
			throw new BranovexPlayerException(BranovexPlayerException.SEVERITY_ERROR, BranovexPlayerException.TYPE_UNSUPPORTED_DRM, null, e);
		}
	}
}
