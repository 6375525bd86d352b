package com.branovex.android.player.exceptions;

import android.util.Log;

/**
 * An {@link Exception} that wraps around the different exceptions of the player. This exception wraps around all
 * the different internal exceptions and messages of the player. The service where the exception happened can be found using
 * {@link #getType()}  and the full exception of the internal exception can be retrieved with {@link #getCause()}.
 */
@SuppressWarnings("unused")
public class BranovexPlayerException extends Exception {

	/**
	 * Just an info event that can be ignored, but might be valuable when searching for problems.
	 */
	public static final int SEVERITY_INFO = 0;

	/**
	 * A warning that something went wrong, but the player can continue. Use {@link #log()} to write
	 * these exceptions to the log.
	 */
	public static final int SEVERITY_WARNING = 1;

	/**
	 * An error that occurred that might lead to a broken state of the player.
	 */
	public static final int SEVERITY_ERROR = 2;

	/**
	 * The severity of a given exception.
	 */
	public int getSeverity() {
		return severity;
	}

	/**
	 * One of the SEVERITY_ constants, fixed at construction; it selects the log level in log().
	 */
	private final int severity;

	/**
	 * Unknown internal exception.
	 */
	public static final int TYPE_UNKNOWN = 0;

	/**
	 * Exception while initializing the audio track.
	 */
	public static final int TYPE_AUDIO_TRACK_INITIALIZATION = 1;
	/**
	 * Exception while initializing the audio decoder.
	 */
	public static final int TYPE_AUDIO_DECODER_INITIALIZATION = 2;
	/**
	 * Exception while writing the audio data to the audio sink.
	 */
	public static final int TYPE_AUDIO_WRITE_ERROR = 3;
	/**
	 * Exception while decrypting the audio data.
	 */
	public static final int TYPE_AUDIO_DECRYPTION_ERROR = 4;
	/**
	 * Exception while initializing the video decoder.
	 */
	public static final int TYPE_VIDEO_DECODER_INITIALIZATION = 5;
	/**
	 * Exception while decrypting the video data.
	 */
	public static final int TYPE_VIDEO_DECRYPTION_ERROR = 6;
	/**
	 * Exception while loading the manifest.
	 */
	public static final int TYPE_MANIFEST_LOADING_FAILED = 7;

	/**
	 * An error occurred while initializing the SDK.
	 */
	public static final int TYPE_SDK_INIT_ERROR = 8;

	/**
	 * There is no renderer for the given content.
	 */
	public static final int TYPE_NO_RENDERER_FOUND = 9;

	/**
	 * There is no playable content available.
	 */
	public static final int TYPE_NO_PLAYABLE_CONTENT = 10;

	/**
	 * An unexpected internal error.
	 */
	public static final int TYPE_PLAYBACK_ERROR = 11;

	/**
	 * Api mismatch between android version and provided player version.
	 */
	public static final int TYPE_API_MISMATCH = 12;

	/**
	 * The given DRM is not supported on the current platform.
	 */
	public static final int TYPE_UNSUPPORTED_DRM = 13;

	/**
	 * The SDK is not initialized.
	 */
	public static final int TYPE_SDK_NOT_INITIALIZED = 14;

	/**
	 * An error occurred during the DRMToday request.
	 */
	public static final int TYPE_DRMTODAY_EXCEPTION = 15;

	/**
	 * An error occurred during the download of some data.
	 */
	public static final int TYPE_DOWNLOAD_ERROR = 16;

	/**
	 * The DRM keys have expired.
	 */
	public static final int TYPE_KEY_EXPIRED = 18;

	/**
	 * The playback was detected to be on a secondary display.
	 */
	public static final int TYPE_SECONDARY_DISPLAY = 17;
	/**
	 * There was a problem when trying to download the DRM keys.
	 */
	public static final int TYPE_DRM_KEY_DOWNLOAD_ERROR = 19;
	/**
	 * The internet connectivity was lost during playback.
	 */
	public static final int TYPE_CONNECTIVITY_LOST_ERROR = 20;

	/**
	 * Internet connectivity was re-gained.
	 */
	public static final int TYPE_CONNECTIVITY_GAINED_INFO = 21;
	/**
	 * The player has requested data that is outside of the allowed window on a linear stream.
	 */
	public static final int TYPE_BEHIND_LIVE_WINDOW = 22;

	/**
	 * A valid player license is required.
	 */
	public static final int TYPE_INVALID_PLAYER_LICENSE = 23;

	/**
	 * Some data could not be downloaded.
	 */
	public static final int TYPE_DATA_DOWLOAD_ERROR = 24;
	/**
	 * DRM error.
	 */
	public static final int TYPE_DRM_EXCEPTION = 25;

	/**
	 * The current audio stream is unsupported by the SDK or the device.
	 * Please check all audio tracks in your manifest
	 * and verify that they match the given exception message.
	 */
	public static final int TYPE_AUDIO_UNSUPPORTED = 26;
	/**
	 * The current video stream is unsupported by the SDK or the device.
	 * Please check all video tracks in your manifest
	 * and verify that they match the given exception message.
	 */
	public static final int TYPE_VIDEO_UNSUPPORTED = 27;

	/**
	 * The current text stream is unsupported by the SDK or the device.
	 * Please check all text tracks in your manifest
	 * and verify that they match the given exception message.
	 */
	public static final int TYPE_TEXT_UNSUPPORTED = 28;

	/**
	 * The type of the exception.
	 */
	public int getType() {
		return type;
	}

	/**
	 * One of the TYPE_ constants. The codes are not in declaration order: 18 is declared before
	 * 17.
	 */
	private final int type;
	/**
	 * When non-null, getCauseMessage returns this directly instead of walking the cause chain.
	 */
	private final String explicitCauseMessage;

	public BranovexPlayerException(int severity, int type, String message) {
		this(severity, type, message, null);
	}

	public BranovexPlayerException(int severity, int type, String message, Throwable cause) {
		this(severity, type, message, cause, null);
	}

	/**
	 * A null explicitCauseMessage means the cause chain decides what getCauseMessage returns.
	 */
	public BranovexPlayerException(int severity, int type, String message, Throwable cause, String explicitCauseMessage) {
		super(message, cause);
		this.severity = severity;
		this.type = type;
		this.explicitCauseMessage = explicitCauseMessage;
	}

	/**
	 * Returns the full cause message which might be buried deep in the hierarchy of the cause stack.
	 */
	public String getCauseMessage() {
		// Walks down to the deepest cause and returns its message. For example, this ->
		// IOException -> SocketTimeoutException("timeout") returns "timeout". With no cause, this
		// exception's own message is returned.
		if (explicitCauseMessage == null) {
			Throwable current = this;
			while (current != null) {
				if (current.getCause() == null) {
					return current.getMessage();
				}
				current = current.getCause();
			}
			return getMessage();
		} else {
			return explicitCauseMessage;
		}
	}


	@Override
	public String toString() {
		String message = getMessage();
		String causeMessage = getCauseMessage();
		// For example, message "Load failed" with deepest cause "timeout" gives "[ERROR]
		// [DOWNLOAD_ERROR] Load failed: timeout". With no cause and no explicit cause message, the
		// cause message is the message itself, so the text appears twice.
		return "[" + severityString(severity) + "] [" + typeString(type) + "] " +
				(message != null ? message : "") +
				(causeMessage != null ? ((message != null ? ": " : "") + causeMessage) : "");
	}

	/**
	 * Write this exception to the log with a log level matching its severity.
	 */
	public void log() {
		// Info and warning log only the text. Error, and any severity outside 0..2, log at error
		// level together with the cause's stack trace.
		switch (severity) {
			case SEVERITY_INFO:
				Log.i(TAG, toString());
				break;
			case SEVERITY_WARNING:
				Log.w(TAG, toString());
				break;
			case SEVERITY_ERROR:
				Log.e(TAG, toString(), getCause());
				break;
            default:
				Log.e(TAG, toString(), getCause());
				break;
		}
	}

	private static final String TAG = "BranovexPlayerException";

	/**
	 * Severities outside 0..2 print as UNKNOWN.
	 */
	private static String severityString(int severity) {
		switch (severity) {
			case SEVERITY_INFO:
				return "INFO";
			case SEVERITY_WARNING:
				return "WARNING";
			case SEVERITY_ERROR:
				return "ERROR";
				default:
					return "UNKNOWN";
		}
	}

	/**
	 * Public so callers can label type codes. Codes without a case fall to UNKNOWN, which looks
	 * the same in output as TYPE_UNKNOWN.
	 */
	public static String typeString(int type) {
		switch (type) {
			case TYPE_UNKNOWN:
				return "UNKNOWN";
			case TYPE_AUDIO_TRACK_INITIALIZATION:
				return "AUDIO_TRACK_INIT";
			case TYPE_AUDIO_DECODER_INITIALIZATION:
				return "AUDIO_DECODER_INIT";
			case TYPE_AUDIO_WRITE_ERROR:
				return "AUDIO_WRITE";
			case TYPE_AUDIO_DECRYPTION_ERROR:
				return "AUDIO_DECRYPTION";
			case TYPE_VIDEO_DECODER_INITIALIZATION:
				return "VIDEO_DECODER_INIT";
			case TYPE_VIDEO_DECRYPTION_ERROR:
				return "VIDEO_DECRYPTION";
			case TYPE_MANIFEST_LOADING_FAILED:
				return "MANIFEST_LOADING_FAILED";
			case TYPE_SDK_INIT_ERROR:
				return "INIT_ERROR";
			case TYPE_NO_RENDERER_FOUND:
				return "NO_RENDERER";
			case TYPE_NO_PLAYABLE_CONTENT:
				return "NO_PLAYABLE_CONTENT";
			case TYPE_PLAYBACK_ERROR:
				return "PLAYER_ERROR";
			case TYPE_API_MISMATCH:
				return "API_MISPATCH";
			case TYPE_UNSUPPORTED_DRM:
				return "UNSUPPORTED_DRM";
			case TYPE_SDK_NOT_INITIALIZED:
				return "NOT_INITIALIZED";
			case TYPE_DRMTODAY_EXCEPTION:
				return "DRMTODAY_ERROR";
			case TYPE_DOWNLOAD_ERROR:
				return "DOWNLOAD_ERROR";
			case TYPE_SECONDARY_DISPLAY:
				return "DISPLAY_ERROR";
			case TYPE_KEY_EXPIRED:
				return "KEY_EXPIRED";
			case TYPE_DRM_KEY_DOWNLOAD_ERROR:
				return "TYPE_DRM_KEY_DOWNLOAD_ERROR";
			case TYPE_CONNECTIVITY_LOST_ERROR:
				return "CONNECTIVITY_LOST";
			case TYPE_CONNECTIVITY_GAINED_INFO:
				return "CONNECTIVITY_GAINED";
			case TYPE_BEHIND_LIVE_WINDOW:
				return "BEHIND_LIVE_WINDOW";
			case TYPE_INVALID_PLAYER_LICENSE:
				return "INVALID_LICENSE";
			case TYPE_DRM_EXCEPTION:
				return "DRM_ERROR";
			case TYPE_AUDIO_UNSUPPORTED:
				return "TYPE_AUDIO_UNSUPPORTED";
			case TYPE_VIDEO_UNSUPPORTED:
				return "TYPE_VIDEO_UNSUPPORTED";
			case TYPE_TEXT_UNSUPPORTED:
				return "TYPE_TEXT_UNSUPPORTED";
			default:
				return "UNKNOWN";
		}
	}

}
