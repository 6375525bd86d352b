package com.branovex.android.downloader;

import android.net.Uri;
import android.util.Pair;

import com.branovex.utils.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ContainerUtils {

    /**
     * Tries to resolve the outer zip path and the inner file path for the given {@code uri}.
     *
     * @param uri a uri pointing to a file inside a zip container
     * @return a {@link android.util.Pair} containing the path to the zip file and the path to the desired file,
     * or {@code null} if no existing file is found along the path
     */
    public static Pair<String, String> splitEntryPath(Uri uri) {
        final List<String> uriSegments = new ArrayList<>(uri.getPathSegments());
        final List<String> fileSegments = new ArrayList<>();
        // Drops trailing segments until an existing path is found. For example,
        // /sd/a.zip/dash/m.mpd yields ("/sd/a.zip", "dash/m.mpd"). If the full path exists, the
        // inner path is empty.
        for (int i = uriSegments.size() - 1; i >= 0; i--) {
            File container = new File("/", StringUtils.join(uriSegments, "/"));
            if (container.exists()) {
                return new Pair<>(container.getAbsolutePath(), StringUtils.join(fileSegments, "/"));
            }
            String seg = uriSegments.remove(i);
            fileSegments.add(0, seg);
        }
        return null;
    }
}
