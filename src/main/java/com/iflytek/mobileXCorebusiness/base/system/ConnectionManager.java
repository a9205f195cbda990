/*
 * Answers two questions about whichever network is active at the moment of the call, using a
 * ConnectivityManager fetched once in the constructor.
 */
package com.iflytek.mobileXCorebusiness.base.system;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * State of the active network.
 */
public class ConnectionManager {

    private ConnectivityManager mConnectivityManager;

    public ConnectionManager(Context context) {
        mConnectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public boolean isNetworkConnected() {
        NetworkInfo info = mConnectivityManager.getActiveNetworkInfo();
        // A network that is present but still connecting or suspended counts as not connected.
        return null != info && info.isConnected();
    }

    /**
     * A ConnectivityManager.TYPE_* of the active network, -1 without one.
     */
    public int getCurrentNetworkType() {
        NetworkInfo info = mConnectivityManager.getActiveNetworkInfo();
        if (null != info) {
            return info.getType();
        }
        return -1;
    }
}
