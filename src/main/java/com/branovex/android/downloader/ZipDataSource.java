/*
 * Serves the bytes of one entry stored inside a zip file to the ExoPlayer data source pipeline.
 * open splits the URI into the zip file path and the entry name, then takes a reference to the zip
 * from a shared cache. It then skips to the requested position and works out how many bytes
 * remain. read hands out at most that many bytes, and close releases the stream and one reference
 * to the zip. ZipFile instances are shared by path across data source instances, and a file is
 * closed only when its last user releases it.
 */
package com.branovex.android.downloader;

import android.net.Uri;
import android.util.Pair;

import com.branovex.utils.IOUtils;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.upstream.BaseDataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.TransferListener;

import java.io.EOFException;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Default data source for reading from zip containers.
 */
public class ZipDataSource extends BaseDataSource {

    /**
     * Thrown when {@link com.branovex.android.downloader.ZipDataSource} encounters an error reading a file.
     */
    public static class ZipDataSourceException extends IOException {

        public ZipDataSourceException(IOException cause) {
            super(cause);
        }

    }

    /**
     * Kept so that close, and the failure path of open, can release the cache reference for this
     * path.
     */
    private String zipFilePath;
    private InputStream fileInputStream;
    private Uri uri;
    /**
     * Counts down as read returns data; zero means end of input.
     */
    private long bytesRemaining;
    /**
     * Makes transferEnded fire only after a successful open, and at most once per open.
     */
    private boolean opened;

    public ZipDataSource() {
        this(null);
    }

    public ZipDataSource(TransferListener listener) {
        // Passes false as BaseDataSource's isNetwork flag.
        super(false);
        if (listener != null) {
            addTransferListener(listener);
        }
    }

    @Override
    public long open(DataSpec dataSpec) throws ZipDataSourceException {
        try {
            uri = dataSpec.uri;

            // gets the path to the zip file and the entry location inside the zip
            Pair<String, String> entryInfo = ContainerUtils.splitEntryPath(uri);
            if (entryInfo == null) {
                throw new FileNotFoundException("Zip file " + uri + " not found!");
            }

            this.zipFilePath = entryInfo.first;
            ZipFile zip = openZipFile(entryInfo.first);

            // gets specific entry from zipfile that should be read
            ZipEntry entry = zip.getEntry(entryInfo.second);
            // The entry name is the URI segments after the zip file joined with "/"; for example
            // .../pack.zip/video/seg1.m4s looks up video/seg1.m4s.
            if (entry == null) {
                throw new FileNotFoundException("Entry " + entryInfo.second + " not found in " + uri.getPath());
            }

            fileInputStream = zip.getInputStream(entry);
            seekTo(dataSpec);
            // With no length given, the rest of the entry after the position is served: an entry
            // of 1000 bytes opened at position 200 gives 800. A position past the entry size makes
            // this negative and ends in an EOFException.
            bytesRemaining = dataSpec.length == C.LENGTH_UNSET ? entry.getSize() - dataSpec.position : dataSpec.length;
            if (bytesRemaining < 0) {
                throw new EOFException();
            }

        } catch (IOException e) {
            // On any failure the stream and the zip reference are released before rethrowing, so
            // opened stays false and no transfer is started.
            IOUtils.closeQuietly(fileInputStream);
            fileInputStream = null;
            closeZipFile(zipFilePath);
            zipFilePath = null;
            throw new ZipDataSourceException(e);
        }

        opened = true;
        transferStarted(dataSpec);
        return bytesRemaining;
    }

    @Override
    public int read(byte[] buffer, int offset, int readLength) throws ZipDataSourceException {
        if (bytesRemaining == 0) {
            return C.RESULT_END_OF_INPUT;
        }

        int bytesRead;
        try {
            // The request is clamped to bytesRemaining. The cast cannot overflow because the
            // minimum never exceeds readLength, which is an int.
            bytesRead = fileInputStream.read(buffer, offset, (int) Math.min(bytesRemaining, readLength));
        } catch (IOException e) {
            throw new ZipDataSourceException(e);
        }

        // A stream end of -1, the same value as C.RESULT_END_OF_INPUT, is returned unchanged
        // without touching the counters.
        if (bytesRead > 0) {
            bytesRemaining -= bytesRead;
            bytesTransferred(bytesRead);
        }
        return bytesRead;
    }

    @Override
    public Uri getUri() {
        return uri;
    }

    @Override
    public void close() throws ZipDataSourceException {
        uri = null;
        try {
            if (fileInputStream != null) {
                fileInputStream.close();
            }
            closeZipFile(zipFilePath);
        } catch (IOException e) {
            throw new ZipDataSourceException(e);
        } finally {
            // Fields are cleared even if closing throws, so a repeated close finds nothing left to
            // release.
            zipFilePath = null;
            fileInputStream = null;
            if (opened) {
                opened = false;
                transferEnded();
            }
        }
    }

    private void seekTo(DataSpec dataSpec) throws IOException {
        long bytesToSkip = dataSpec.position;
        // InputStream.skip may skip fewer bytes than asked, hence the loop. A zero result with
        // bytes still to skip means the stream cannot advance.
        while (bytesToSkip > 0) {
            long skipped = fileInputStream.skip(bytesToSkip);
            bytesToSkip -= skipped;
            if (skipped == 0 && bytesToSkip > 0) {
                throw new IOException("Unable to seek to position in " + uri);
            }
        }
    }

    /**
     * Maps a zip path to its open ZipFile and user count. Every access holds this map's lock, so
     * opens and closes from different instances update the count together.
     */
    private static final Map<String, OpenZipFile> ZIP_ENTRY_CACHE = new HashMap<>();

    private static ZipFile openZipFile(String path) throws IOException {
        synchronized (ZIP_ENTRY_CACHE) {
            OpenZipFile entry = ZIP_ENTRY_CACHE.get(path);
            if (entry != null) {
                // A cached file gains one user; a new file starts at one through the OpenZipFile
                // constructor.
                entry.openCount++;
                return entry.file;
            } else {
                entry = new OpenZipFile(new ZipFile(path));
                ZIP_ENTRY_CACHE.put(path, entry);
                return entry.file;
            }
        }
    }

    private static void closeZipFile(String path) {
        synchronized (ZIP_ENTRY_CACHE) {
            OpenZipFile entry = ZIP_ENTRY_CACHE.get(path);
            if (entry != null) {
                entry.openCount--;
                // When the last user releases the file, it is closed and dropped, so the next open
                // reads it from disk again. A path that is not cached, such as null, is ignored.
                if (entry.openCount <= 0) {
                    try {
                        entry.file.close();
                    } catch (IOException e) {
                        // ignored
                    }
                    ZIP_ENTRY_CACHE.remove(path);
                }
            }
        }
    }

    private static class OpenZipFile {
        ZipFile file;
        int openCount;

        public OpenZipFile(ZipFile zipFile) {
            this.file = zipFile;
            this.openCount = 1;
        }
    }
}
