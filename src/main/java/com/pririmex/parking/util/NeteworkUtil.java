/*
 * Reports whether the device has an active network that is connected.
 */
package com.pririmex.parking.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态
 */
public class NeteworkUtil {

    public static boolean getNetWorkStatus(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        // With no active network the info is null, so the result is false rather than an
        // exception.
        return info != null && info.isConnected();
    }
}
