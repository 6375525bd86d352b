/*
 * Wraps one Google Analytics tracker in a lazily built singleton. The first getInstant(Context)
 * call chooses a tracking ID by package name and enables tracking only if that ID is non-empty.
 * Later calls, including getInstant() without a context, return the same object. sendEvent sends
 * upper-cased event hits only while tracking is enabled.
 */
package vn.com.mimenix.cliptvsdk.util;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import vn.com.mimenix.cliptvsdk.R;

public class GAUtil {
    /**
     * This is volatile so that the second null check in getInstant(Context) sees a fully built
     * instance that another thread has published.
     */
    private static volatile GAUtil instant = null;
    protected Tracker tracker;
    protected boolean isGaEnable = false;
    public String loginCategory = "Login";
    public String autoLoginCategory = "AutoLogin";


    private GAUtil() {
    }

    public static GAUtil getInstant(Context ctx) {
        if (instant == null) {
            synchronized (GAUtil.class) {
                if (instant == null) {
                    GAUtil gaUtil = new GAUtil();
                    String gaID;
                    // isBox is true for every package except the one it names, and also for a null
                    // context or a null package name.
                    if (isBox(ctx)) {
                        gaID = ctx.getString(R.string.ga_id_for_box);
                    } else {
                        gaID = ctx.getString(R.string.ga_id_for_smart);
                    }
                    // When the ID is empty, tracker stays null, so sendEvent must check this flag
                    // before it touches the tracker.
                    gaUtil.isGaEnable = !TextUtils.isEmpty(gaID);
                    if (gaUtil.isGaEnable) {
                        GoogleAnalytics analytics = GoogleAnalytics.getInstance(ctx.getApplicationContext());
                        analytics.enableAutoActivityReports((Application) ctx.getApplicationContext());
                        gaUtil.tracker = analytics.newTracker(gaID);

                    }
                    instant = gaUtil;
                }
            }
        }
        return instant;
    }

    /**
     * If getInstant(Context) has not run yet, this logs an error and returns null.
     */
    public static GAUtil getInstant() {
        if (instant == null) {
            Log.e("GAUtil", "GaUtil must be init before using");
        }
        return instant;
    }

    public void sendEvent(String category, String action, String label) {
        if (isGaEnable) {
            // Null arguments pass through unchanged; for example, category "Login" is sent as
            // "LOGIN".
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

            logGa(category + " - "+action+" - "+label);
        }
    }

    private void logGa(String inputStr) {
    }

    public static boolean isBox(Context ctx) {
        return ctx == null
                || ctx.getPackageName() == null
                || !ctx.getPackageName().equals("vn.com.mimenix.clipvn.tv");
    }

}
