/*
 * Checks that the app declares NetworkStateReciever for connectivity changes and that each change
 * shows a single toast saying whether any network is connected. The test sets wifi and mobile
 * states on the shadow connectivity manager, sends the change broadcast and runs the main looper.
 */
package com.pririmex.parking;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.pririmex.parking.reciever.NetworkStateReciever;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class NetworkStateTest extends AppTest {

    @Test
    public void connectivityChangeToastsWhetherAnyNetworkIsConnected() {
        Application app = RuntimeEnvironment.getApplication();
        Intent change = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
        List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(change, 0);
        // The first receiver matching the action is the app's own.
        assertEquals(NetworkStateReciever.class.getName(), receivers.get(0).activityInfo.name);

        ShadowConnectivityManager connectivity = shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE));
        // Mobile alone connected counts as connected, both down as not connected, and wifi alone
        // connected as connected again.
        connectivity.setNetworkInfo(ConnectivityManager.TYPE_WIFI, info(ConnectivityManager.TYPE_WIFI, NetworkInfo.State.DISCONNECTED));
        connectivity.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, info(ConnectivityManager.TYPE_MOBILE, NetworkInfo.State.CONNECTED));
        assertToast(change, "网络已连接");
        connectivity.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, info(ConnectivityManager.TYPE_MOBILE, NetworkInfo.State.DISCONNECTED));
        assertToast(change, "网络未连接");
        connectivity.setNetworkInfo(ConnectivityManager.TYPE_WIFI, info(ConnectivityManager.TYPE_WIFI, NetworkInfo.State.CONNECTED));
        assertToast(change, "网络已连接");
    }

    private static NetworkInfo info(int type, NetworkInfo.State state) {
        // The detailed state follows the plain state, so the two never disagree.
        NetworkInfo.DetailedState detail = state == NetworkInfo.State.CONNECTED ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED;
        return ShadowNetworkInfo.newInstance(detail, type, 0, true, state);
    }

    private static void assertToast(Intent change, String text) {
        // The toast record is cleared first, so the count covers only this broadcast.
        ShadowToast.reset();
        RuntimeEnvironment.getApplication().sendBroadcast(change);
        // Delivery happens on the main looper, so it must be idled before the toast exists.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }
}
