/*
 * Loads four font weights from the app's assets and applies one to a text view on request.
 * getDefault builds one shared instance with double-checked locking, so the asset reads happen on
 * the first call only.
 */
package com.mimenix.cliptv.shared;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

public class FontHelperShared {

    /**
     * Volatile so a thread that sees a non-null instance also sees its fully loaded typefaces.
     */
    static volatile FontHelperShared instance;
    private Typeface regularTypeface;
    private Typeface mediumTypeface;
    private Typeface thinTypeface;
    private Typeface boldTypeface;

    /**
     * The context is read only when the instance is first built; later calls ignore it.
     */
    public static FontHelperShared getDefault(Context ctx) {
        if (instance == null) {
            synchronized (FontHelperShared.class) {
                if (instance == null) {
                    instance = new FontHelperShared(ctx);
                }
            }
        }
        return instance;
    }

    public FontHelperShared(Context ctx) {
        // createFromAsset throws if a font file is missing, so construction fails instead of
        // leaving a null typeface.
        regularTypeface = Typeface.createFromAsset(ctx.getAssets(), "fonts/SanFranciscoText-Regular.otf");
        mediumTypeface = Typeface.createFromAsset(ctx.getAssets(), "fonts/SanFranciscoText-Medium.otf");
        thinTypeface = Typeface.createFromAsset(ctx.getAssets(), "fonts/SanFranciscoText-Thin.otf");
        boldTypeface = Typeface.createFromAsset(ctx.getAssets(), "fonts/SanFranciscoText-Bold.otf");
    }

    public void setRegularFont(TextView txtView) {
        txtView.setTypeface(regularTypeface);
    }

    public void setMediumFont(TextView txtView) {
        txtView.setTypeface(mediumTypeface);
    }

    public void setThinFont(TextView txtView) {
        txtView.setTypeface(thinTypeface);
    }

    public void setBoldFont(TextView txtView) {
        txtView.setTypeface(boldTypeface);
    }
}
