/*
 * Reports whether the device has a connected active network, and whether that network is WiFi.
 */
package com.fenvivex.caifu.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态
 */
public class NetWorkUtils {
    public enum NetWorkState {
        NONE, WIFI, MOBILE
    }

    private Context mContext;

    public NetWorkUtils(Context context) {
        mContext = context;
    }

    public NetWorkState getConnectState() {
        ConnectivityManager manager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network and an active one that is not yet connected both count as NONE.
        if (info == null || !info.isConnected()) {
            return NetWorkState.NONE;
        }
        // Every connected type other than WiFi, such as Ethernet, is reported as MOBILE.
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NetWorkState.WIFI;
        }
        return NetWorkState.MOBILE;
    }
}
