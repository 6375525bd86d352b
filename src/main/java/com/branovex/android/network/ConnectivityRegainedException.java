package com.branovex.android.network;

import java.io.IOException;

/**
 * Thrown after a wait for connectivity ended because the network came back, so the failed request
 * can be tried again.
 */
public class ConnectivityRegainedException extends IOException {
    public ConnectivityRegainedException() {
        super("Connectivity regained");
    }
}
