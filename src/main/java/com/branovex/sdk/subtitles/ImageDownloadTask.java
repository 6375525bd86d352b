/*
 * Downloads one subtitle image on an AsyncTask worker thread and hands the decoded bitmap to its
 * ImagePool on the main thread. doInBackground keeps the URL and any exception in fields, and
 * onPostExecute reads them to add the image under that URL or log the failure.
 */
package com.branovex.sdk.subtitles;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

class ImageDownloadTask extends AsyncTask<String, Void, Bitmap> {
    private ImagePool imagePool = null;
    private Exception exception;
    private String url;

    ImageDownloadTask(ImagePool pool) {
        this.imagePool = pool;
    }

    protected Bitmap doInBackground(String... urls) {
        try {
            url = urls[0];
            return loadImageFromUri(url);
        } catch (Exception e) {
            this.exception = e;
            // Recording the exception and returning null lets onPostExecute tell a failed fetch
            // apart from data that did not decode.
            return null;
        }
    }

    protected void onPostExecute(Bitmap image) {
        if (exception == null) {
            if (image != null)
                imagePool.addImageFromBitmap(url, image);
            else
                Log.e("ImageDownloadTask", "Unable to add subtitle image to pool: " + url);
        }
        else {
            Log.e("ImageDownloadTask", "Unable to load subtitle image from '" + url + "': " + exception.getMessage(), exception);
        }
    }

    private Bitmap loadImageFromUri(String imageURI) throws IOException {
        URL url = new URL(imageURI);
        URLConnection connection = url.openConnection();
        InputStream stream = connection.getInputStream();
        try {
            // decodeStream yields null for data that is not a decodable image, and the stream is
            // closed either way.
            return BitmapFactory.decodeStream(stream);
        } finally {
            stream.close();
        }
    }
}
