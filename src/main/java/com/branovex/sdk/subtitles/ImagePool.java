/*
 * Caches bitmaps referenced by subtitles and draws them onto the canvas given by setCanvas. Base64
 * images are decoded synchronously and drawn at once. A URI image on a cache miss schedules an
 * ImageDownloadTask and draws nothing until the task adds the bitmap through addImageFromBitmap.
 * The map keeps insertion order and evicts its oldest entry once it holds more than ten images,
 * and pendingDownloadURLs stops the same URI from being requested twice.
 */
package com.branovex.sdk.subtitles;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.Base64;
import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * An ImagePool is used to hold images referenced by the subtitles.
 *
 */

class ImagePool {
    private static final String TAG = "ImagePool";

    private static final int IMAGE_POOL_SIZE = 10;
    private static final Paint IMAGE_PAINT = new Paint();

    private Canvas subtitlesCanvas;

    // Keyed by image URI or, for embedded base 64 images, by their id.
    private Map<String, Bitmap> imagePool = new LinkedHashMap<String, Bitmap>(IMAGE_POOL_SIZE) {
        @Override
        protected boolean removeEldestEntry(Map.Entry eldest) {
            // Called after each put, so when an eleventh image arrives the oldest inserted one is
            // dropped and at most ten remain.
            return (size() > IMAGE_POOL_SIZE);
        }
    };

    // Track image URIs we have sent download requests for but have not downloaded yet.
    private ConcurrentHashMap<String, String> pendingDownloadURLs = new ConcurrentHashMap<String, String>();

    void setCanvas(Canvas c)
    {
        subtitlesCanvas = c;
    }

    private void drawImageFromURI(String uri, int x1, int y1, int x2, int y2)
    {
        Bitmap image = null;
        synchronized (this) {
            image = imagePool.get(uri);
        }
        if (image == null) {
            // On a miss nothing is drawn this time. The image appears on a later draw, once the
            // download has placed it in the pool.
            addImageFromURI(uri);
        } else {
            renderImage(x1, y1, x2, y2, image);
        }
    }

    private void drawImageFromBase64(String uri, String base64, int x1, int y1, int x2, int y2)
    {
        Bitmap image = null;
        synchronized (this) {
            image = imagePool.get(uri);
        }
        if (image == null) {
            // First convert the base64 string to a byte array
            try {
                byte[] decoded = Base64.decode(base64, Base64.DEFAULT);
                image = addImageFromByteArray(uri, decoded, decoded.length);
            } catch (Exception e) {
                Log.e(TAG, "Error while decoding embedded image " + uri + ": " + e.getMessage(), e);
            }
        }
        // renderImage skips a null image, so a failed decode simply draws nothing.
        renderImage(x1, y1, x2, y2, image);
    }

    private void renderImage(int x1, int y1, int x2, int y2, Bitmap image) {
        if (subtitlesCanvas != null && image != null) {
            // The whole bitmap is scaled into the target rectangle. For example, a 100x50 image
            // drawn into (0,0,200,100) is doubled in both directions.
            Rect r = new Rect(0,0,image.getWidth(),image.getHeight());
            Rect dstRect = new Rect(x1, y1, x2, y2);
            subtitlesCanvas.drawBitmap(image, r, dstRect, IMAGE_PAINT);
        }
    }

    private boolean addImageFromURI(String imageURI) {
        // Have we already scheduled this image for download?
        synchronized (this) {
            if (pendingDownloadURLs.containsKey(imageURI) || imagePool.containsKey(imageURI))
                return true;
        }

        // Schedule image download on a separate thread
        pendingDownloadURLs.put(imageURI, imageURI);
        synchronized (this) {
            ImageDownloadTask downloadTask = new ImageDownloadTask(this);
            downloadTask.execute(imageURI);
        }
        return true;
    }

    private Bitmap addImageFromByteArray(String decodeUri, byte[] b, long bitmapSize) {
        // Create a bitmap from the byte array
        Bitmap image = BitmapFactory.decodeByteArray(b,0,(int)bitmapSize);
        if (image == null) {
            Log.e(TAG, "addImageFromByteArray() - Image is null after decode!!");
        } else {
            addImageFromBitmap(decodeUri, image);
        }
        return image;
    }

    void addImageFromBitmap(String decodeUri, Bitmap img) {
        // Clearing the pending mark lets a URI that is later evicted from the pool be downloaded
        // again.
        pendingDownloadURLs.remove(decodeUri);
        synchronized (this) {
            imagePool.put(decodeUri, img);
        }
    }
}
