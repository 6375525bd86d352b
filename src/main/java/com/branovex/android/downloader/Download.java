/*
 * Contract for an identified download that lets DownloadListener objects be added and removed.
 */
package com.branovex.android.downloader;

public interface Download {

    String getId();

    void addDownloadListener(DownloadListener listener);

    void removeDownloadListener(DownloadListener listener);

    interface DownloadListener {
    }

}
