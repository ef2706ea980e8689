/*
 * Reacts to each broadcast it receives by checking the Wi-Fi and mobile entries of
 * ConnectivityManager. It then shows a short CustomToast with either the connected or the
 * disconnected string; either type being in State.CONNECTED counts as connected.
 */
package com.pririmex.parking.reciever;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;
import android.widget.Toast;

import com.pririmex.parking.R;
import com.pririmex.parking.widget.CustomToast;

public class NetworkStateReciever extends BroadcastReceiver{
    @Override
    public void onReceive(Context context, Intent intent) {

        CustomToast customToast;
        // Stays false unless a check below finds a CONNECTED network, so a device with neither
        // network type gets the disconnected message.
        boolean isConnection = false;

        ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // 设备可能没有对应的网络类型，此时返回 null
        NetworkInfo wifi = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (wifi != null && State.CONNECTED == wifi.getState()) {
            isConnection = true;
        }
        NetworkInfo mobile = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        // Checked separately from Wi-Fi, so a connected mobile network alone is enough.
        if (mobile != null && State.CONNECTED == mobile.getState()) {
            isConnection = true;
        }
        if (isConnection) {
            customToast = new CustomToast(context, context.getString(R.string.network_state_connection), Toast.LENGTH_SHORT);
            customToast.show();
        } else {
            customToast = new CustomToast(context, context.getString(R.string.network_state_unconnectoin), Toast.LENGTH_SHORT);
            customToast.show();
        }
    }
}
