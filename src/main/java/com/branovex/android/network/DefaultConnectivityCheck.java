/*
 * Decides connectivity from the platform's active network and, when a lookup host is set, also
 * from whether that host resolves through DNS.
 */
package com.branovex.android.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class DefaultConnectivityCheck implements ConnectivityCheck {

    private final ConnectivityManager connectivityManager;
    /**
     * Null turns off the DNS step.
     */
    private final String   lookupHost;

    public DefaultConnectivityCheck(Context context, String lookupHost) {
        this.connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        this.lookupHost = lookupHost == null ? null : lookupHost;
    }

    /**
     * The DNS lookup runs only when the device already reports a connected network, so an offline
     * check returns false without any network call.
     */
    @Override
    public boolean isConnected() {
        NetworkInfo info = this.connectivityManager.getActiveNetworkInfo();
        boolean networkConnected = info != null && info.isConnected();
        if(networkConnected && lookupHost != null) {
            return resolveLookupHost();
        }
        return networkConnected;
    }

    /**
     * Blocks for the DNS lookup; any non-empty address counts as connected, and a failure to
     * resolve is logged and reported as false.
     */
    private boolean resolveLookupHost() {
        boolean connected = false;
        try {
            InetAddress address = InetAddress.getByName(lookupHost);
            String ip = address.getHostAddress();
            if (ip != null && !ip.equals("")) {
                connected = true;
            } else {
                Log.w("ConnectivityCheck", "Unable to resolve host "+lookupHost+", assuming no connectivity.");
            }
        } catch (UnknownHostException e) {
            Log.w("ConnectivityCheck", "Unknown host "+lookupHost+", assuming no connectivity.");
        }
        return connected;
    }

}
