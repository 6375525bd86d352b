/*
 * Sends each open to one of several wrapped sources, chosen by URI scheme. Before choosing, it
 * swaps a remote URI for a matching downloaded file when downloaded content is playing. When an
 * HTTP open or read fails and connectivity checks are enabled, the calling thread checks the
 * network. If the network is down, it blocks on networkLock until a connectivity broadcast reports
 * it back or the player controller is released, and open then retries once. open, read and close
 * share the selected-source field, which must be null before each open.
 */
package com.branovex.android.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import com.branovex.android.PlayerSDK;
import com.branovex.android.downloader.ZipDataSource;
import com.branovex.android.player.AbstractPlayerControllerListener;
import com.branovex.android.player.PlaybackState;
import com.branovex.android.player.PlayerController;
import com.branovex.android.player.PlayerControllerListener;
import com.branovex.utils.FileHelper;
import com.google.android.exoplayer2.upstream.AssetDataSource;
import com.google.android.exoplayer2.upstream.ContentDataSource;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.FileDataSource;
import com.google.android.exoplayer2.upstream.TransferListener;
import com.google.android.exoplayer2.util.Assertions;
import com.google.android.exoplayer2.util.Util;

import java.io.File;
import java.io.IOException;

public class ExtendedDataSource implements DataSource {

    /**
     * The source chosen by the current open; it is null between close and the next open.
     */
    private DataSource                  dataSource;
    private final DataSource            fileDataSource;
    private final DataSource            assetDataSource;
    private final DataSource            contentDataSource;
    private final DataSource            httpDataSource;
    private final ZipDataSource         zipDataSource;
    private final PlayerController      playerController;
    /**
     * The monitor the loading thread waits on and that the receiver or the release listener
     * notifies; it also guards the receiver, handler and thread fields.
     */
    private final Object                networkLock                = new Object();
    private       Handler               connectivityChangeHandler;
    private       HandlerThread         connectivityChangeHandlerThread;
    private       ConnectivityChangeReceiver connectivityChangeReceiver;

    /**
     * Registered only while a wait is pending; on controller release it tears down the receiver
     * and wakes the waiter, so the loading thread does not stay blocked.
     */
    private final PlayerControllerListener playerControllerListener = new AbstractPlayerControllerListener() {
        @Override
        public void onRelease(final PlayerController playerController) {
            synchronized (networkLock) {
                try {
                    Log.i("DataSource", "PlayerController released, removing connectivity change listener");
                    removeConnectivityChecker(playerController);
                } finally {
                    networkLock.notifyAll();
                }
            }
        }
    };

    private Uri                      lastUri;

    /**
     * The HTTP source must be non-null and is used as passed. The zip source gets the listener
     * through its constructor, while the file, asset and content sources get it added.
     */
    public ExtendedDataSource(Context context, TransferListener listener, DataSource httpDataSource, PlayerController
            playerController) {
        this.httpDataSource = Assertions.checkNotNull(httpDataSource);
        this.fileDataSource = new FileDataSource();
        this.assetDataSource = new AssetDataSource(context);
        this.contentDataSource = new ContentDataSource(context);
        this.zipDataSource = new ZipDataSource(listener);
        if (listener != null) {
            this.fileDataSource.addTransferListener(listener);
            this.assetDataSource.addTransferListener(listener);
            this.contentDataSource.addTransferListener(listener);
        }
        this.playerController = playerController;
    }

    @Override
    public long open(DataSpec dataSpec) throws IOException {
        // Fails if open is called twice without close in between.
        Assertions.checkState(this.dataSource == null);

        final DataSpec newDataSpec = maybeReplaceWithLocalUrl(dataSpec);
        if (newDataSpec != null) {
            dataSpec = newDataSpec;
        }

        this.lastUri = dataSpec.uri;

        String scheme = dataSpec.uri.getScheme();
        if (Util.isLocalFileUri(dataSpec.uri)) {
            if (dataSpec.uri.getPath().startsWith("/android_asset/")) {
                this.dataSource = this.assetDataSource;
            } else {
                this.dataSource = this.fileDataSource;
            }
        } else if ("asset".equals(scheme)) {
            this.dataSource = this.assetDataSource;
        } else if ("content".equals(scheme)) {
            this.dataSource = this.contentDataSource;
        } else if ("zip".equals(scheme)) {
            this.dataSource = this.zipDataSource;
        } else {
            // Any other scheme, including http and https, falls through to the HTTP source.
            this.dataSource = this.httpDataSource;
        }

        try {
            return this.dataSource.open(dataSpec);
        } catch (IOException e) {
            // If the wait returns normally, either nothing was awaited or the wait was
            // interrupted, and the original error is rethrown. Only a regained-connectivity signal
            // leads to a single retry, and that retry's failure propagates without another wait.
            try {

                maybeWaitForConnectivity();

            } catch (ConnectivityRegainedException con) {
                // if we reach a point here we got connectivity back, lets open our connection again.
                Log.w("DataSource", "Connectivity regained, re-opening connection");
                return this.dataSource.open(dataSpec);
            }
            // No connectivity was regained, so rethrow our original exception
            throw e;
        }
    }

    /**
     * A failed read triggers the same wait as open, but the read is not repeated: the caller gets
     * either the original error or the regained-connectivity exception.
     */
    @Override
    public int read(byte[] buffer, int offset, int readLength) throws IOException {
        try {
            return this.dataSource.read(buffer, offset, readLength);
        } catch (IOException e) {
            maybeWaitForConnectivity();
            // TODO Replay request here after connectivity was restored
            throw e;
        }
    }

    /**
     * Check if the uri is already for local storage, otherwise check if we have a matching local one and use that
     *
     * @param dataSpec the original dataspec
     * @return a new local dataspec, null if we have no local one
     */
    private DataSpec maybeReplaceWithLocalUrl(final DataSpec dataSpec) {
        if (!Util.isLocalFileUri(dataSpec.uri)) {
            // Only try to replace if we do not have a file-url already
            if (playerController != null) {
                PlaybackState playbackState = playerController.getPlaybackState();
                if (playbackState != null) {
                    if (playbackState.downloadFolder != null) {
                        // Replace with the downloaded file if it exists
                        final String downloadFolder = playbackState.downloadFolder.startsWith("file://") ?
                                playbackState.downloadFolder : "file://" + playbackState.downloadFolder;
                        if (playbackState.url.startsWith(downloadFolder)) {
                            final Uri localUri = Uri.parse(downloadFolder + FileHelper.convertToLocalFilePath
                                    (dataSpec
                                            .uri));
                            final File localFile = new File(localUri.getPath());
                            if (localFile.exists()) {
                                return dataSpec.withUri(localUri);
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Checks if we need to wait for connectivity to become available again, this may not be supported.
     *
     * @throws ConnectivityRegainedException if we slept and got network again. In this case we want to retry the
     *             request
     */
    private void maybeWaitForConnectivity() throws ConnectivityRegainedException {
        // Does nothing unless checks are enabled, the failing source is the HTTP one and a
        // controller is present.
        if (PlayerSDK.ENABLE_CONNECTIVITY_CHECKS) {
            if (this.dataSource == this.httpDataSource && this.playerController != null) {
                // We only care if this is a http request
                // Here if we get an IOException we want to wait until connectivity is back.
                synchronized (this.networkLock) {
                    // Make sure our connectivity checker is not registered already
                    if (this.connectivityChangeReceiver == null) {
                        // Skipped when a receiver is already registered, so each instance runs at
                        // most one wait at a time; a call that finds the network up just returns
                        // and lets the caller rethrow.
                        boolean isAvailable = isNetworkAvailable();
                        if (!isAvailable) {
                            playerController.getPlayerListeners().reportConnectivityLost();
                            // We do not have internet so lets wait here until we get connectivity back
                            Log.w("DataSource", "No network connection available, registering connectivity " +
                                    "listener and waiting...");
                            // The receiver is registered while networkLock is held, so its
                            // broadcast cannot notify before the wait begins; wait releases the
                            // lock so the receiver's thread can take it.
                            addConnectivityChecker(playerController);
                            try {
                                // Any wakeup, whether from the receiver or from controller
                                // release, is reported as regained connectivity.
                                networkLock.wait();
                            } catch (InterruptedException e) {
                                // On interrupt the registration is removed and the method returns
                                // normally, so the caller rethrows the original error.
                                removeConnectivityChecker(playerController);
                                return;
                            }
                            Log.i("DataSource", "Connectivity regained!");
                            playerController.getPlayerListeners().reportConnectivityGained();
                            throw new ConnectivityRegainedException();
                        }
                    }
                }
            }
        }
    }

    /**
     * The listener is added to every wrapped source.
     */
    @Override
    public void addTransferListener(TransferListener transferListener) {
        this.fileDataSource.addTransferListener(transferListener);
        this.assetDataSource.addTransferListener(transferListener);
        this.contentDataSource.addTransferListener(transferListener);
        this.httpDataSource.addTransferListener(transferListener);
        this.zipDataSource.addTransferListener(transferListener);
    }

    @Override
    public Uri getUri() {
        return this.dataSource == null ? null : this.dataSource.getUri();
    }

    /**
     * Errors from closing the wrapped source are logged and swallowed, and the field is always
     * reset so the next open passes its state check.
     */
    @Override
    public void close() throws IOException {
        if (this.dataSource != null) {
            try {
                this.dataSource.close();
            } catch (Throwable t) {
                Log.e("DataSource", "Error while closing source: " + t.getMessage());
            } finally {
                this.dataSource = null;
            }
        }
    }

    /**
     * Runs on the connectivity handler thread; a broadcast that arrives while the network is still
     * down is ignored, and the waiter stays blocked.
     */
    private class ConnectivityChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            synchronized (networkLock) {
                if (isNetworkAvailable()) {
                    try {
                        removeConnectivityChecker(playerController);
                    } finally {
                        networkLock.notifyAll();
                    }
                }
            }
        }
    }

    private boolean isNetworkAvailable() {
        // Uses the SDK-wide checker if one is set; otherwise it builds a new default checker on
        // every call, which resolves a fixed host and so blocks on DNS.
        ConnectivityCheck checker = PlayerSDK.CONNECTIVITY_CHECKER;
        if(checker == null) {
            // Construct with Google by default
            checker = new DefaultConnectivityCheck(PlayerSDK.getContext(), "google.com");
        }
        return checker.isConnected();
    }

    /**
     * Undoes addConnectivityChecker. It unregisters the receiver, stops the handler thread, clears
     * all three fields so a later wait can register again, and detaches the release listener.
     */
    private void removeConnectivityChecker(PlayerController playerController) {
        if (playerController != null) {
            if (this.connectivityChangeReceiver != null) {
                playerController.getContext().unregisterReceiver(this.connectivityChangeReceiver);
            }
            if (this.connectivityChangeHandlerThread != null) {
                this.connectivityChangeHandlerThread.quit();
            }
            this.connectivityChangeHandler = null;
            this.connectivityChangeHandlerThread = null;
            this.connectivityChangeReceiver = null;

            playerController.removePlayerControllerListener(this.playerControllerListener);
        }
    }

    /**
     * Replaces any receiver already registered and reuses or starts a dedicated handler thread.
     * Connectivity broadcasts are delivered on that thread, so onReceive can run while the loading
     * thread waits.
     */
    private void addConnectivityChecker(PlayerController playerController) {
        if (playerController != null) {
            if (this.connectivityChangeReceiver != null) {
                removeConnectivityChecker(playerController);
            }

            if (this.connectivityChangeHandler == null) {
                this.connectivityChangeHandlerThread = new HandlerThread("Connectivity-Checker", 1);
                this.connectivityChangeHandlerThread.start();
                this.connectivityChangeHandler = new Handler(connectivityChangeHandlerThread.getLooper());
            }

            this.connectivityChangeReceiver = new ConnectivityChangeReceiver();
            playerController.getContext().registerReceiver(
                    this.connectivityChangeReceiver,
                    new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION),
                    null,
                    this.connectivityChangeHandler
            );
            // Listening for release lets a player shutdown wake a blocked loading thread.
            playerController.addPlayerControllerListener(this.playerControllerListener);
        }
    }
}
