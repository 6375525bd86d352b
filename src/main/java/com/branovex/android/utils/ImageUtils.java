package com.branovex.android.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Bitmap helpers.
 */
public final class ImageUtils {
    private ImageUtils() {
    }

    /**
     * Decodes the image, halving its size as long as it stays at least the given width. Returns
     * null if the data is not an image. A width of 0 or less decodes at full size.
     */
    public static Bitmap downsizeBitmap(byte[] data, int width) {
        final BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, bounds);
        int sampleSize = 1;
        if (width > 0) {
            while (bounds.outWidth / (sampleSize * 2) >= width) {
                sampleSize *= 2;
            }
        }
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }
}
