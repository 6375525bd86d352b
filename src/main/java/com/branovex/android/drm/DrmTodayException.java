/*
 * A checked exception that pairs a message, and optionally a wrapped cause, with an integer error
 * code kept in a private field.
 */
package com.branovex.android.drm;

public class DrmTodayException extends Exception {
    private int errorCode;

    public DrmTodayException(String detailMessage, int errorCode) {
        super(detailMessage);
        this.errorCode = errorCode;
    }

    public DrmTodayException(String detailMessage, int errorCode, Exception inner) {
        super(detailMessage, inner);
        this.errorCode = errorCode;
    }
}
