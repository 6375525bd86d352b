/*
 * Lazily builds one shared analytics wrapper and sends uppercased event hits through a Google
 * Analytics tracker. getInstant(Context) and setSingleton run the same double-checked
 * initialization, choosing the box or smart tracking id through Utils.isBox. An empty id leaves
 * tracking off, and every send then does nothing. The no-argument getInstant only returns what an
 * earlier context call built, and yields null before that.
 */
package com.mimenix.cliptv.util;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.mimenix.cliptv.R;

public class GaUtil {
    /**
     * volatile so that the double-checked lock publishes a fully built instance to other threads.
     */
    private static volatile GaUtil instant;

    public static GaUtil getInstant(Context context) {
        if (instant == null) {
            synchronized (GaUtil.class) {
                if (instant == null) {
                    GaUtil gaUtil = new GaUtil();
                    String gaId;
                    if (Utils.isBox(context))
                        gaId = context.getString(R.string.ga_id_for_box);
                    else
                        gaId = context.getString(R.string.ga_id_for_smart);
                    // When this flag is false the tracker stays null, and sendEvent checks the
                    // flag so that it never touches the null tracker.
                    gaUtil.isGaEnable = !TextUtils.isEmpty(gaId);
                    if (gaUtil.isGaEnable) {
                        // init
                        GoogleAnalytics analytics = GoogleAnalytics.getInstance(context.getApplicationContext());
                        // The cast requires the application context to be an Application instance.
                        analytics.enableAutoActivityReports((Application) context.getApplicationContext());
                        gaUtil.tracker = analytics.newTracker(gaId);
                    }
                    // Assigned last, after the tracker exists, so no thread sees a half-built
                    // instance.
                    instant = gaUtil;
                }
            }
        }
        return instant;
    }

    public static GaUtil getInstant() {
        if (instant == null) {
            // Only logs; callers receive null and must handle it until one of the context methods
            // has run.
            Log.e("GAUtil", "GaUtil must be init before using");
        }
        return instant;
    }

    private GaUtil() {
    }

    /**
     * Gives the same result as getInstant(Context), and whichever runs first fixes the tracking id
     * for the process.
     */
    public static GaUtil setSingleton(Context context) {
        if (instant == null) {
            synchronized (GaUtil.class) {
                if (instant == null) {
                    GaUtil gaUtil = new GaUtil();
                    String gaId;
                    if (Utils.isBox(context))
                        gaId = context.getString(R.string.ga_id_for_box);
                    else
                        gaId = context.getString(R.string.ga_id_for_smart);
                    gaUtil.isGaEnable = !TextUtils.isEmpty(gaId);
                    if (gaUtil.isGaEnable) {
                        // init
                        GoogleAnalytics analytics = GoogleAnalytics.getInstance(context.getApplicationContext());
                        analytics.enableAutoActivityReports((Application) context.getApplicationContext());
                        gaUtil.tracker = analytics.newTracker(gaId);
                    }
                    instant = gaUtil;
                }
            }
        }
        return instant;
    }

    protected boolean isGaEnable = false;
    protected Tracker tracker;

    // Constant
    public String loginCategory = "Login";
    public String autoLoginCategory = "AutoLogin";

    // Event
    public void sendEvent(String category, String action, String label) {
        if (isGaEnable) {
            // Null parts stay null and are sent unset; the others are uppercased, so "login" and
            // "LOGIN" report as the same event.
            if (category != null)
                category = category.toUpperCase();
            if (action != null)
                action = action.toUpperCase();
            if (label != null)
                label = label.toUpperCase();

            tracker.send(new HitBuilders.EventBuilder()
                    .setCategory(category)
                    .setAction(action)
                    .setLabel(label)
                    .build());

            logGa(category + " - " + action + " - " + label);
        }
    }

	private void logGa(String newLine) {
	}

    // Common event
    public void sendMenuClick(String title) {
    }

    public void sendAppCLick(String title) {
        // String.valueOf turns a null title into the text "null", which sendEvent sends as "NULL",
        // with an empty label.
        sendEvent("App", String.valueOf(title), "");
    }

    public void sendSettingClick(String title) {
    }

    public void sendProfileClick(String title) {
    }

    public void sendLogin(String action, String label) {
    }

    public void sendAuLogin(String action, String label) {
    }

    public void sendDetailMenu(String category, String action, String label) {
    }

    public void sendDetailClip(String category, int id, String title) {
    }

    public void sendPlayerClip(String category, int id, String title) {
    }

}
