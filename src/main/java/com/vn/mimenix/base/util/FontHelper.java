package com.vn.mimenix.base.util;

import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

/**
 * Applies one asset font to every TextView under a view. One helper per font path; the typeface
 * is loaded once.
 */
public class FontHelper {

    private static final Map<String, FontHelper> helpers = new HashMap<>();

    private final Typeface typeface;

    private FontHelper(Typeface typeface) {
        this.typeface = typeface;
    }

    public static synchronized FontHelper getDefault(AssetManager assets, String assetPath) {
        FontHelper helper = helpers.get(assetPath);
        if (helper == null) {
            helper = new FontHelper(Typeface.createFromAsset(assets, assetPath));
            helpers.put(assetPath, helper);
        }
        return helper;
    }

    /**
     * Walks the tree under root; each TextView keeps its bold/italic style. A null root does
     * nothing.
     */
    public void replaceFonts(ViewGroup root) {
        if (root == null) {
            return;
        }
        for (int i = 0; i < root.getChildCount(); i++) {
            View child = root.getChildAt(i);
            if (child instanceof TextView) {
                TextView textView = (TextView) child;
                Typeface current = textView.getTypeface();
                int style = current != null ? current.getStyle() : Typeface.NORMAL;
                textView.setTypeface(typeface, style);
            } else if (child instanceof ViewGroup) {
                replaceFonts((ViewGroup) child);
            }
        }
    }
}
