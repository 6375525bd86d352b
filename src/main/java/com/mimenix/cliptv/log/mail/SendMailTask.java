package com.mimenix.cliptv.log.mail;

import android.os.AsyncTask;
import android.util.Log;

import java.util.List;

/**
 * Stand-in for the mail sender: no mail server can be reached here, so this task only logs the
 * mail it was given (never the password) and reports that nothing was sent.
 * <p>
 * Parameters of execute: sender address (String), password (String), recipients (List of
 * String), subject (String), body (String).
 */
public class SendMailTask extends AsyncTask<Object, Void, Boolean> {
    private static final String TAG = "SendMailTask";

    @Override
    protected Boolean doInBackground(Object... params) {
        String from = params.length > 0 ? String.valueOf(params[0]) : "";
        List<?> to = params.length > 2 && params[2] instanceof List ? (List<?>) params[2] : null;
        String subject = params.length > 3 ? String.valueOf(params[3]) : "";
        String body = params.length > 4 ? String.valueOf(params[4]) : "";
        Log.i(TAG, "Mail not sent (no mail server): from=" + from + " to=" + to
                + " subject=" + subject + " body=" + body);
        return false;
    }
}
