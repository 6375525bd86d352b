/*
 * Applies fonts to TextViews: the thin font through a shared helper, others loaded from an asset
 * path, with the medium font applied after a 200 ms delay.
 */
package com.mimenix.cliptv.util;

import android.graphics.Typeface;
import android.os.Handler;
import android.widget.TextView;

import com.mimenix.cliptv.shared.FontHelperShared;

public class FontUtil {

	public static void setFontThin(final TextView textView) {
		FontHelperShared.getDefault(textView.getContext()).setThinFont(textView);
	}

	public static void loadFont(TextView textView, String fontAssetsPath) {
		// A new Typeface is built from the asset on every call; an asset path that does not exist
		// makes createFromAsset throw.
		final Typeface typeface = Typeface.createFromAsset(textView.getContext()
				.getAssets(), fontAssetsPath);
		textView.setTypeface(typeface);
	}

	public static void setFontMedium(final TextView textView) {
		// The Handler binds to the calling thread's Looper, so call this on a thread that has one,
		// normally the UI thread; the font is applied 200 ms later.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				loadFont(textView, "fonts/SanFranciscoText-Medium.otf");
			}
		}, 200);
	}

}
