package com.mimenix.webvttparser;

import android.content.Context;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Files kept by name in the app's cache directory (context.getCacheDir()), the same directory the
 * players and the thumbnail preview download into. Text is read and written as UTF-8.
 */
public class FileUtil {
    private static final String TAG = "FileUtil";

    /**
     * Any failure counts as not present.
     */
    public static boolean checkFileExist(Context context, String name) {
        try {
            File file = getExternalFile(context, name);
            return file != null && file.exists();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * @return the file called name in the cache directory, whether or not it exists yet; null if
     * there is no cache directory
     */
    public static File getExternalFile(Context context, String name) {
        if (context == null || name == null) {
            return null;
        }
        File dir = context.getCacheDir();
        return dir != null ? new File(dir, name) : null;
    }

    /**
     * @return the file's text, or null if it cannot be read
     */
    public static String readFileAsString(Context context, String absolutePath) {
        InputStream in = null;
        try {
            in = new FileInputStream(absolutePath);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return new String(out.toByteArray(), "UTF-8");
        } catch (Exception e) {
            Log.e(TAG, "read " + absolutePath + " failed: " + e);
            return null;
        } finally {
            close(in);
        }
    }

    /**
     * Replaces the file's content with data.
     *
     * @return false if the file cannot be written
     */
    public static boolean writeStringAsFile(Context context, String data, String absolutePath) {
        OutputStream out = null;
        try {
            out = new FileOutputStream(absolutePath);
            out.write(data.getBytes("UTF-8"));
            return true;
        } catch (Exception e) {
            Log.e(TAG, "write " + absolutePath + " failed: " + e);
            return false;
        } finally {
            close(out);
        }
    }

    /**
     * @return true if the file existed and was deleted
     */
    public static boolean deleteFile(Context context, String name) {
        File file = getExternalFile(context, name);
        return file != null && file.exists() && file.delete();
    }

    private static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception ignored) {
            }
        }
    }
}
