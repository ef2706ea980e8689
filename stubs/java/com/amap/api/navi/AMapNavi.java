// Stand-in for AMap's navigation engine (no served package has this API): called members only.
// There is no route engine here, so no route is ever calculated and listeners are never called.
package com.amap.api.navi;

import android.content.Context;

import com.amap.api.navi.model.NaviLatLng;

import java.util.List;

public class AMapNavi {
    public static final int DrivingDefault = 0;
    private static AMapNavi instance;

    public static synchronized AMapNavi getInstance(Context context) {
        if (instance == null) {
            instance = new AMapNavi();
        }
        return instance;
    }

    public void setAMapNaviListener(AMapNaviListener listener) {
    }

    public void removeAMapNaviListener(AMapNaviListener listener) {
    }

    public boolean calculateDriveRoute(List<NaviLatLng> from, List<NaviLatLng> to, List<NaviLatLng> wayPoints, int strategy) {
        return false;
    }
}
