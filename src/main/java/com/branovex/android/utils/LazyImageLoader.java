package com.branovex.android.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.widget.ImageView;

import com.branovex.utils.HashUtils;
import com.branovex.utils.IOUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Download and cache images
 */
public class LazyImageLoader {

    /**
     * The core pool size equals the processor count, so at most that many images load at once;
     * further tasks wait in the unbounded queue.
     */
    private static final int MIN_POOL_SIZE = Runtime.getRuntime().availableProcessors();
    /**
     * At least 5: with 4 processors this is 5, and with 8 it is 8.
     */
    private static final int MAX_POOL_SIZE = Math.max(5, MIN_POOL_SIZE);

    /**
     * In-memory bitmaps keyed by URL and target width. Only successful loads are added, so a failed URL is tried
     * again on the next request.
     */
    private final Map<String, Bitmap> cache = new HashMap<>();
    /**
     * The newest task per ImageView, so a reused view can cancel the load it no longer shows.
     */
    private final Map<ImageView, ImageLoaderTask> tasks = new HashMap<>();
    private final int stubId;
    private final File cacheDir;
    private final ExecutorService executor;

    /**
     * Create ImageLoader and define cache directory to {@code context.getCacheDir}
     *
     * @param context
     * @param defaultImg Id of default drawable that should be set to imageView
     *                   while the image isn't in the memory cache (-1 for none).
     */
    public LazyImageLoader(Context context, int defaultImg) {
        this(context, null, defaultImg);
    }

    /**
     * Create ImageLoader
     *
     * @param context
     * @param sdcardDirName String name of dir to cache images. Null - use {@code context.getCacheDir}
     * @param defaultImg    Id of default drawable that should be set to imageView
     *                      while the image isn't in the memory cache (-1 for none).
     */
    public LazyImageLoader(Context context, String sdcardDirName, int defaultImg) {
        this.stubId = defaultImg;

        // External storage is used only when a directory name is given and the media is mounted;
        // otherwise the app cache dir is used.
        if (sdcardDirName != null && isMediaMounted()) {
            this.cacheDir = new File(Environment.getExternalStorageDirectory(), sdcardDirName);
        } else {
            this.cacheDir = context.getCacheDir();
        }

        ThreadPoolExecutor pool = new ThreadPoolExecutor(MIN_POOL_SIZE, MAX_POOL_SIZE, 5, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
        pool.allowCoreThreadTimeOut(true);
        this.executor = pool;

        // A failed mkdirs is only logged. Later writes then fail with an IOException, which the
        // task logs, and no image is set.
        if (!cacheDir.exists()) {
            if (!cacheDir.mkdirs()) {
                Log.w("LazyImageLoader", "Unable to create cache dir " + cacheDir.getAbsolutePath());
            }
        }
    }

    private boolean isMediaMounted() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    private static String cacheKey(String url, int width) {
        return url + "#" + width;
    }

    /**
     * Check if image exists in memory cache first.
     * If not - check on file system
     * If there's no such file - download new from {@param url}
     *
     * @param url          Image URL
     * @param imageView    ImageView that will set image to
     * @param targetWidth  width the bitmap is scaled to
     */
    public void loadImage(String url, ImageView imageView, int targetWidth) {
        String key = cacheKey(url, targetWidth);
        if (cache.containsKey(key)) {
            imageView.setImageBitmap(cache.get(key));
        } else {
            // With -1 the view keeps whatever it showed before until the download finishes.
            if (stubId != -1) {
                imageView.setImageResource(stubId);
            }
            queuePhoto(url, url, imageView, targetWidth);
        }
    }

    /**
     * Submit task to load image
     *
     * @param url            Image URL
     * @param name           Image unique name
     * @param imageView      ImageView that will set image to
     * @param widthToSScale  width the bitmap is scaled to
     */
    private void queuePhoto(String url, String name, final ImageView imageView, int widthToSScale) {
        // cancel last task for current ImageView
        ImageLoaderTask imageLoaderTask = tasks.get(imageView);
        // A cancelled AsyncTask skips onPostExecute, so the old request can never overwrite the
        // image requested later.
        if (imageLoaderTask != null) {
            imageLoaderTask.cancel(true);
        }

        // The file name on disk comes from HashUtils.md5 of the URL, not from the name argument.
        PhotoToLoad p = new PhotoToLoad(url, imageView, widthToSScale);
        ImageLoaderTask task = new ImageLoaderTask(p);
        tasks.put(imageView, task);
        task.executeOnExecutor(executor);
    }

    /**
     * Get photo from target {@param url}
     * Check if photo already been saved in the cache dir. If not - download it and save on fs
     *
     * @param url
     * @param filename
     * @param widthToSScale
     * @return
     * @throws IOException
     */
    private Bitmap getBitmap(String url, String filename, int widthToSScale) throws IOException {
        Bitmap b = null;
        File f = new File(cacheDir, filename);
        // Is the bitmap in our cache?
        b = decodeFile(f, widthToSScale);
        // Null means the file is missing or undecodable. In both cases it is downloaded again, and
        // FileOutputStream truncates any existing file.
        if (b == null) {
            Log.i("LazyImageLoader", "Downloading image " + url);
            // Nope, not in cache, must download from network, store in cache, and decode it
            InputStream is = null;
            OutputStream os = null;
            try {
                is = new URL(url).openStream();
                os = new FileOutputStream(f);
                IOUtils.copy(is, os);
                b = decodeFile(f, widthToSScale);
            } finally {
                // Both streams are closed however the copy ends. An IOException still reaches
                // doInBackground.
                IOUtils.closeQuietly(is);
                IOUtils.closeQuietly(os);
            }
        }
        return b;
    }

    /**
     * Decode the bitmap from the file, downsized to {@param widthToSScale}.
     * Returns null if the file is missing or can't be decoded.
     *
     * @param f
     * @param widthToSScale
     * @return Bitmap
     * @throws IOException
     */
    private Bitmap decodeFile(File f, int widthToSScale) throws IOException {
        Bitmap b;
        if (f != null && f.exists()) {

            FileInputStream in = null;
            try {
                in = new FileInputStream(f);

                b = ImageUtils.downsizeBitmap(IOUtils.toByteArray(in), widthToSScale);
                // A bitmap with zero height counts as a failed decode.
                if (b == null || b.getHeight() <= 0) {
                    b = null;
                }
            } finally {
                IOUtils.closeQuietly(in);
            }
        } else {
            b = null;
        }
        return b;
    }


    /**
     * Holds the parameters of one image request
     */
    private final class PhotoToLoad {
        final String url;
        final String name;
        final ImageView imageView;
        final int widthToScale;

        PhotoToLoad(String url, ImageView imageView, int widthToScale) {
            this.url = url;
            this.name = HashUtils.md5(url);
            this.imageView = imageView;
            this.widthToScale = widthToScale;
        }
    }


    private final class ImageLoaderTask extends AsyncTask<Void, Void, Bitmap> {
        final PhotoToLoad source;

        ImageLoaderTask(PhotoToLoad source) {
            this.source = source;
        }

        @Override
        protected Bitmap doInBackground(Void... params) {
            Bitmap bitmap;
            try {
                bitmap = getBitmap(source.url, source.name, source.widthToScale);
            } catch (IOException e) {
                Log.e("LazyImageLoader", "Error while loading image from " + source.url + ": " + e.getMessage());
                bitmap = null;
            }
            return bitmap;
        }

        @Override
        protected void onPostExecute(final Bitmap bitmap) {
            // A null result from an error or a failed decode leaves the view on its placeholder or
            // previous image.
            if (bitmap != null) {
                // keyed by URL and width, as looked up in loadImage
                cache.put(cacheKey(source.url, source.widthToScale), bitmap);
                source.imageView.setImageBitmap(bitmap);
            }
        }
    }
}
