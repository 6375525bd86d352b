package com.branovex.android.network;

/**
 * Tells whether network access is currently available.
 */
public interface ConnectivityCheck {
    boolean isConnected();
}
