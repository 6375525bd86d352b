package com.branovex.android.player.exceptions;

import android.net.Uri;

import com.google.android.exoplayer2.upstream.HttpDataSource;

import java.io.IOException;

/**
 * An {@link IOException} that occurred during the download of a manifest or data. Use {@link #getMessage()}
 * to retrieve a user friendly error message explaining the exception.
 */
public class DownloadException extends IOException {

	final private int trackId;

	private final String customMessage;
	private final Uri uri;
	private final int statusCode;

	@Override
	public String getMessage() {
		// The HTTP-specific message, when built, takes precedence over the copied one.
		return customMessage != null ? customMessage : super.getMessage();
	}

	/**
	 * Copies the message, cause and stack trace of e instead of wrapping it, so e itself is not
	 * the cause. For HTTP response-code failures, the status and URI are kept and the message
	 * becomes, for example, "Response code 404 for <uri>".
	 */
	public DownloadException(int trackId, IOException e) {
		super(e.getMessage(), e.getCause());
		this.trackId = trackId;
		setStackTrace(e.getStackTrace());

		String customMessage = null;
		Uri uri = null;
		// -1 and a null uri remain when the failure was not an HTTP response-code error.
		int statusCode = -1;
		if (e instanceof HttpDataSource.InvalidResponseCodeException) {
			HttpDataSource.InvalidResponseCodeException responseCodeException = (HttpDataSource.InvalidResponseCodeException) e;
			statusCode = responseCodeException.responseCode;
			customMessage = "Response code " + responseCodeException.responseCode + " for " + responseCodeException.dataSpec.uri;
			uri = responseCodeException.dataSpec.uri;

		}
		this.customMessage = customMessage;
		this.uri = uri;
		this.statusCode = statusCode;
	}
}
