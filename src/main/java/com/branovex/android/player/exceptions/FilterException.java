package com.branovex.android.player.exceptions;

public class FilterException extends BranovexPlayerException {

	public final int reason;

	private FilterException(int reason, int type, String message) {
		// Always a warning. The fixed explicit cause message makes getCauseMessage return
		// "FilterException" and never walk the cause chain.
		super(SEVERITY_WARNING, type, message, null, "FilterException");
		this.reason = reason;
	}

	/**
	 * The argument order here is (mediaType, reason), while the private constructor takes (reason,
	 * type). Track kinds other than 0, 1 and 2 map to TYPE_UNKNOWN.
	 */
	public static FilterException create(int mediaType, int reason, String message) {
		int exceptionType;
		switch (mediaType) {
			case 0: // video
				exceptionType = BranovexPlayerException.TYPE_VIDEO_UNSUPPORTED;
				break;
			case 1: // audio
				exceptionType = BranovexPlayerException.TYPE_AUDIO_UNSUPPORTED;
				break;
			case 2: // text
				exceptionType = BranovexPlayerException.TYPE_TEXT_UNSUPPORTED;
				break;
			default:
				exceptionType = BranovexPlayerException.TYPE_UNKNOWN;
		}
		return new FilterException(reason, exceptionType, message);
	}
}
