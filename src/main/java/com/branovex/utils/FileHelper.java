package com.branovex.utils;

import android.net.Uri;

/**
 * Helper for file paths.
 */
public class FileHelper {

    /**
     * Converts the given URI to a local file path.
     *
     * @param uri the URI to convert
     * @return the URI's path, prefixed with "/" and the host if the URI has one
     */
    public static String convertToLocalFilePath(Uri uri) {
        final String host = uri.getHost();
        if (host != null) {
            return "/" + host + uri.getPath();
        } else {
            return uri.getPath();
        }
    }

}
